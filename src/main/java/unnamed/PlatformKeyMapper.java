package unnamed;

/**
 * Key mapping for platforms whose vendor string contains "intent".
 */
final class PlatformKeyMapper extends PlatformHelper
{

	public final int mapKeyCode(int keyCode)
	{
		// Only -6 and -7 are remapped; every other code passes through.
		if (keyCode == -6)
			return 57345;
		if (keyCode == -7)
			return 57346;
		return keyCode;
	}

	public final boolean supports(String vendor)
	{
		// Case-insensitive substring match; vendor must not be null.
		if (vendor.toLowerCase().indexOf("intent") > -1)
			return true;
		return false;
	}

}
