/*
 * A TextView that wraps its string itself and draws it one character at a time. layoutText
 * measures each character with a size-18 paint and splits the text into lines at a newline or
 * where the running width would exceed the screen width minus 10. It records the lines and the
 * per-character widths. getLayoutWidth and getLayoutHeight report the size the caller should set,
 * and onDraw walks the lines and widths in step. layoutText must therefore run before the view is
 * sized or drawn with text.
 */
package ui.titan.com;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.TextView;

import java.util.Vector;

public class WeatherView extends TextView
{
  private Context context = null;

  private Paint paint = null;
  private DisplayMetrics metrics = null;

  private String text = "";
  private int lineCount = 0;
  /**
   * The usable line width is the screen width less 10 px, leaving the 5 px left margin used by
   * onDraw and 5 px on the right.
   */
  private int width;

  private int lineHeight;
  private Vector lines;
  /**
   * Holds one width per character index of text, newlines included. onDraw reads it with a running
   * counter that spans all lines.
   */
  private int[] charWidths;

  public WeatherView(Context context, AttributeSet attrs)
  {
    super(context, attrs);

    this.context = context;

    this.paint = new Paint();
    this.paint.setAntiAlias(true);
    this.paint.setColor(Color.rgb(0x39, 0x6D, 0xA5));
    this.paint.setStyle(Paint.Style.STROKE);
    this.paint.setTextSize(18);

    this.metrics = this.context.getApplicationContext().getResources().getDisplayMetrics();
    this.width = metrics.widthPixels - 10;
  }

  /**
   * Adds back the 10 px, so the view spans the full screen width.
   */
  public final int getLayoutWidth()
  {
    return this.width + 10;
  }

  public final void layoutText(String text)
  {
    this.text = text;
    this.paint.setColor(Color.rgb(0x39, 0x6D, 0xA5));
    this.paint.setStyle(Paint.Style.STROKE);
    this.paint.setTextSize(18);
    Paint.FontMetrics fm = this.paint.getFontMetrics();
    // For example, a descent of 4.2 and a top of -17.3 give ceil(21.5) = 22, plus 2, so the line
    // height is 24.
    this.lineHeight = (int)Math.ceil(fm.descent - fm.top) + 2;

    this.lines = new Vector();
    this.lineCount = 0;
    int anchor = 0;
    int length = 0;
    // An empty text yields no lines and a lineCount of 0, so the reported height is just 10.
    this.charWidths = new int[this.text.length()];
    for (int i = 0; i < this.text.length(); i++)
    {
      char glyph = this.text.charAt(i);
      float[] widths = new float[1];
      String string = String.valueOf(glyph);
      this.paint.getTextWidths(string, widths);
      this.charWidths[i] = (int)Math.ceil(widths[0]);
      // A newline closes the line without including itself; its width is recorded but never added
      // to the running length.
      if (glyph == '\n')
      {
        this.lineCount++;
        String line = this.text.substring(anchor, i);
        this.lines.addElement(line);
        anchor = i + 1;
        length = 0;
      }
      else  
      {
        length += charWidths[i];
        // For example, with a width of 470 and 18 px characters, 26 characters reach 468 and the
        // 27th makes 486. The line then keeps 26 characters, and the 27th is measured again as the
        // first of the next line.
        if (length > this.width)
        {
          this.lineCount++;
          String line = this.text.substring(anchor, i);
          this.lines.addElement(line);
          anchor = i;
          length = 0;
          // the overflowing character starts the next line
          i--;
        }
        else if (i == this.text.length() - 1)
        {
          this.lineCount++;
          String line = this.text.substring(anchor, this.text.length());
          this.lines.addElement(line);
        }
      }
    }
  }

  public final int getLayoutHeight()
  {
    // Each line advances by lineHeight + 2 in onDraw, plus 10 for the margins. For example, 3
    // lines with a line height of 24 give 3*26+10 = 88.
    return this.lineCount * (this.lineHeight + 2) + 10;
  }

  @Override
  protected void onDraw(Canvas canvas)
  {
    super.onDraw(canvas);

    int x = 5;
    // The first baseline sits at 4 + lineHeight, and x starts at the 5 px left margin.
    float y = 4 + this.lineHeight;
    // n indexes charWidths across the whole text, so it must advance once per drawn character and
    // once per skipped newline.
    int n = 0;
    for (int i = 0; i < this.lineCount; i++)
    {
      this.paint.setColor(Color.rgb(0x39, 0x6D, 0xA5));
      this.paint.setStyle(Paint.Style.STROKE);
      this.paint.setTextSize(18);
      String line = (String)this.lines.elementAt(i);
      for (int j = 0; j < line.length(); j++)
      {
        String glyph = String.valueOf(line.charAt(j));
        canvas.drawText(glyph, x, y, this.paint);
        x += this.charWidths[n];
        n++;
      }
      // a line ended by '\n' is not drawn with that character, so skip its width
      if (n < this.text.length() && this.text.charAt(n) == '\n')
        n++;
      x = 5;
      // The next baseline moves down by the same step that getLayoutHeight assumes.
      y += this.lineHeight + 2;
    }
  }
}
