/*
 * Marks a subtype of Actionable that declares no further members.
 */
package unnamed;

public interface ActionableItem extends Actionable {}
