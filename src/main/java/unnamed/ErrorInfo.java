package unnamed;

/**
 * Describes an error for ContactFrameMidlet.ErrorHappen.
 */
public class ErrorInfo {}
