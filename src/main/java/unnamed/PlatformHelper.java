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
   * The default platform maps no key codes and accepts every model.
   */
  public int mapKeyCode(int keyCode)
  {
    return keyCode;
  }
  
  public boolean supports(String model)
  {
    return true;
  }
}
