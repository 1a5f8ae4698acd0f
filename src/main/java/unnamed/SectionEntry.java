package unnamed;

/**
 * One entry of a section page.
 */
public class SectionEntry {}
