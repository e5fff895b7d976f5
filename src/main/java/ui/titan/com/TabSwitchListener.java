/*
 * Switches the TabHost tab when a radio button is checked: button 0 shows TAB_HOME, button 1
 * TAB_CARD and button 2 TAB_ABOUT. Each case also clears the pressed state of the other two
 * buttons, addressed by child index 0 to 2. The group must therefore hold those three children in
 * that order. Unknown ids are ignored.
 */
package ui.titan.com;

import android.widget.RadioGroup;
import android.widget.TabHost;

final class TabSwitchListener implements RadioGroup.OnCheckedChangeListener
{
  private final TabHost tabHost;
  private MainActivity activity;

  TabSwitchListener(MainActivity activity, TabHost tabhost)
  {
    this.activity = activity;
    this.tabHost = tabhost;
  }

  @Override
  public final void onCheckedChanged(RadioGroup group, int checkedid)
  {
    switch (checkedid)
    {
      case R.id.radio_button0:
        group.getChildAt(1).setPressed(false);
        group.getChildAt(2).setPressed(false);
        this.tabHost.setCurrentTabByTag("TAB_HOME");
        break;
      case R.id.radio_button1:
        group.getChildAt(0).setPressed(false);
        group.getChildAt(2).setPressed(false);
        this.tabHost.setCurrentTabByTag("TAB_CARD");
        break;
      case R.id.radio_button2:
        group.getChildAt(0).setPressed(false);
        group.getChildAt(1).setPressed(false);
        this.tabHost.setCurrentTabByTag("TAB_ABOUT");
        break;
      default:
        break;
    }
  }
}
