/*
 * Holds what page loading shares: the midlet, the history manager, the home page's name and the
 * resource pack. Subclasses supply loadPage, and the constructor links this dispatcher to its
 * history manager.
 */
package unnamed;

import java.io.IOException;

import contactframe.ContactFrameMidlet;

/**
 * Loads pages by name from the resource pack and keeps them in the history.
 */
public abstract class Dispatcher {
	private final ContactFrameMidlet midlet;
	private final BackwardManager backwardManager;
	private final String startAction;
	private ResourcePack resourcePack;

	protected Dispatcher(ContactFrameMidlet midlet, BackwardManager backwardManager, String startAction) {
		this.midlet = midlet;
		this.backwardManager = backwardManager;
		this.startAction = startAction;
		// The manager gets this reference before any subclass constructor body has run, so the
		// subclass's own fields are still unset at this point.
		backwardManager.setDispatcher(this);
	}

	/**
	 * OpenItemListener passes push true to open a page, and PageHandler passes false to reload a
	 * named page; both treat a null result as nothing to show.
	 */
	public abstract Widget loadPage(String page, Object pageRef, boolean push) throws IOException;

	public final ContactFrameMidlet getMidlet() {
		return midlet;
	}

	public final BackwardManager getBackwardManager() {
		return backwardManager;
	}

	/** The name of the home page. */
	public final String getStartAction() {
		return startAction;
	}

	public final ResourcePack getResourcePack() {
		return resourcePack;
	}

	/**
	 * The constructor leaves this null, so getResourcePack returns null until it is set here.
	 */
	public final void setResourcePack(ResourcePack resourcePack) {
		this.resourcePack = resourcePack;
	}
}
