/*
 * Callback interface: implementers react to an EventData passed to handle.
 */
package unnamed;

public interface ActionListener extends Actionable{
	void handle(EventData ed);
}
