package unnamed;

/**
 * Something that can be the target of a widget's actions.
 */
public interface Actionable {}
