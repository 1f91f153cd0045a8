package se.elnolia.cello.emas.fm.common;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * Arrow drawn beside a sorted column's header text: pointing up or down, with a raised or lowered
 * bevel, and filled when drawn pressed.
 */
public class BevelArrowIcon implements Icon
{
  /**
   * Side length in pixels for both width and height. With SIZE 8 and x 0, the apex sits at x 4 and
   * the base runs from x 0 to x 7.
   */
  private static final int SIZE = 8;
  private int direction;
  private boolean isRaisedView;
  private boolean isPressedView;

  /**
   * @param direction 0 up, 1 down
   */
  public BevelArrowIcon(int direction, boolean isRaisedView, boolean isPressedView)
  {
    this.direction = direction;
    this.isRaisedView = isRaisedView;
    this.isPressedView = isPressedView;
  }

  public void paintIcon(Component c, Graphics g, int x, int y)
  {
    // The apex is at the top for up and at the bottom for down.
    int apexY = (direction == 0) ? y : y + SIZE - 1;
    // The base is always on the opposite edge from the apex, so the triangle fills the whole 8 by
    // 8 square.
    int baseY = (direction == 0) ? y + SIZE - 1 : y;
    int apexX = x + SIZE / 2;
    if (isPressedView)
    {
      g.setColor(Color.gray);
      // The fill is drawn before the edges so the bevel lines stay visible on top of it.
      g.fillPolygon(new int[] {x, apexX, x + SIZE - 1}, new int[] {baseY, apexY, baseY}, 3);
    }
    // A raised arrow is lit from the top left, a lowered one from the bottom right.
    Color light = isRaisedView ? Color.white : Color.darkGray;
    Color shadow = isRaisedView ? Color.darkGray : Color.white;
    g.setColor(light);
    g.drawLine(x, baseY, apexX, apexY);
    g.setColor(shadow);
    g.drawLine(apexX, apexY, x + SIZE - 1, baseY);
    // The base faces down on an up arrow and so takes the shadow. On a down arrow it faces up and
    // takes the light.
    g.setColor(direction == 0 ? shadow : light);
    g.drawLine(x, baseY, x + SIZE - 1, baseY);
  }

  public int getIconWidth()
  {
    return SIZE;
  }

  public int getIconHeight()
  {
    return SIZE;
  }
}
