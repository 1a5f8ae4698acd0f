package unnamed;

import javax.microedition.lcdui.Canvas;

/**
 * Base class that provides access to platform-specific features.
 */
public class PlatformHelper 
{
  private Canvas canvas = new BlankCanvas(this);

  public PlatformHelper()
  {
    canvas.setFullScreenMode(true);
  }
  
  /**
   * The default platform applies no scaling and accepts every model.
   */
  public int scaleValue(int value)
  {
    return value;
  }
  
  public boolean supports(String model)
  {
    return true;
  }
}
