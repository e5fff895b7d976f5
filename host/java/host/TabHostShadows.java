package host;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.app.TabActivity;
import android.content.Intent;
import android.view.Window;
import android.widget.TabHost;

import java.util.HashMap;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Part of Android's host here, not of the app: Robolectric's own shadows of TabHost, its TabSpec,
 * TabActivity and ActivityGroup only record the tabs. These empty shadows take their place, so
 * the real framework code runs, and a LocalActivityManager shadow creates each tab's activity
 * with Robolectric and destroys them with their group. Registered in robolectric.properties, for
 * the start and the tests alike.
 */
public final class TabHostShadows {

  @Implements(TabHost.class)
  public static class RealTabHost extends ShadowViewGroup {}

  @Implements(TabHost.TabSpec.class)
  public static class RealTabSpec {}

  @Implements(TabActivity.class)
  public static class RealTabActivity extends RealActivityGroup {}

  @Implements(ActivityGroup.class)
  public static class RealActivityGroup extends ShadowActivity {}

  /**
   * Starts each tab's activity once, keeps it by its tab id and hands its window to TabHost;
   * destroys them all when the group is destroyed.
   */
  @Implements(LocalActivityManager.class)
  public static class TabActivities {
    private final Map<String, ActivityController<? extends Activity>> controllers = new HashMap<>();
    private String currentId;

    @Implementation
    protected Window startActivity(String id, Intent intent) throws ClassNotFoundException {
      if (!controllers.containsKey(id)) {
        Class<? extends Activity> type =
            Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        controllers.put(id, Robolectric.buildActivity(type, intent).create().start().postCreate(null).resume());
      }
      currentId = id;
      return getActivity(id).getWindow();
    }

    @Implementation
    protected void dispatchDestroy(boolean finishing) {
      for (ActivityController<? extends Activity> controller : controllers.values()) controller.pause().stop().destroy();
      controllers.clear();
    }

    @Implementation
    protected Activity getActivity(String id) {
      ActivityController<? extends Activity> controller = controllers.get(id);
      return controller == null ? null : controller.get();
    }

    @Implementation
    protected Activity getCurrentActivity() {
      return getActivity(currentId);
    }

    @Implementation
    protected String getCurrentId() {
      return currentId;
    }
  }
}
