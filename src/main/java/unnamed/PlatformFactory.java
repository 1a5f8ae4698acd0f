package unnamed;

/**
 * Helper class that creates platform-specific instances.
 * 
 * @invariant getPlatformHelper() != null
 */
public final class PlatformFactory 
{
  private static PlatformHelper instance = null;

  public static String getPlatformName()
  {
    return System.getProperty("microedition.platform");
  }
  
  /**
   * The first call picks the helper and later calls return the same one. Checkers are tried in
   * order, and the base helper accepts any model, including a null platform property.
   */
  public static PlatformHelper getPlatformHelper()
  {
    if (instance != null) return instance;

    DeviceModelCheck modelChecker;
    PlatformKeyMapper modeChecker;
    
    // Determine current platform
    String model = System.getProperty("microedition.platform");
    
    if ((modelChecker =  new DeviceModelCheck()).supports(model))
    {
      // Try model-specific instance...
      instance = modelChecker;
    }
    else if ((modeChecker =  new PlatformKeyMapper()).supports(model))
    {
      instance = modeChecker;
    }
    else
    {
      // Fallback for usual platform
      instance = new PlatformHelper();
    }
    
    return instance;
  }
}
