package unnamed;

import contactframe.ContactFrameMidlet;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

/**
 * Dispatcher which loads pages and picks a reader for each of them.
 *
 */
public final class PageLoader extends Dispatcher
{
	/* Current loaded page */
	public static String currentPage = null;
	
    public PageLoader(final ContactFrameMidlet aMidlet,
                      final BackwardManager aScanner)
    {
        super(aMidlet, aScanner, "0");
    }
    
    /**
     * Loads a page and optionally schedules it for display in the backward scanner.
     * @param pageUrl name of page to load.
     * @param pageRef argument handed to the page reader.
     * @param pushBackward {@code true}: Schedule for backward scanner
     * 					   {@code false}: Do not schedule for BS
     * @return {@code Widget} of loaded page.
     */
    public final Widget loadPage(String pageUrl,
                                 Object pageRef,
                                 boolean pushBackward)
        throws IOException
    {
        // currentPage is set even when the load returns null.
        byte[] pageData =
            /* Fetch page data. */
            getResourcePack()
            .getFile(pageUrl);
        
        // Save loaded page to currentPage
        currentPage = pageUrl;

        /* Data stream for page data. */
        DataInputStream data = null;

        // With no data the reader receives a null stream.
        if (pageData != null) {
            /* Create data stream. */
            ByteArrayInputStream bytesIn =
                new ByteArrayInputStream(pageData);
            data = new DataInputStream(bytesIn);
        }

        ItemReader format = null;

        // The reader is chosen by exact page name; any other name is read as contact data.
        if ("cf_init".equals(pageUrl))
        {
        	format = new ValueLoader(this);
        }
        else if ("register".equals(pageUrl))
        {
        	format = new SmsHandler();
        }
        else if ("cf_smsreceive".equals(pageUrl))
        {
            format = new SmsPortRegistrar();
        }
        else if ("search".equals(pageUrl))
        {
            format = new SearchForm();
            // The search page is pushed under a null name.
            pageUrl = null;
        }
        else if ("setting".equals(pageUrl))
        {
            format = new ThemeMenu();
        }
        else if ("about".equals(pageUrl))
        {
        	format = new AboutTextLoader();
        }
        else
        {
            /* Any other page is read as contact data. */
            format = new ContactDataReader();
        }

        if (pushBackward)
        {
        	// The page being left records its state before the shared widgets are refilled.
        	getBackwardManager().hideTop();
        }

        /* Parse the page. */
        format
            .setDispatcher(this);

        Widget pageLet =
            format
            .readItem(data,
                      pageRef,
                      false);

        // Only pages that produced a widget are pushed.
        if ((pageLet != null)
            && (pushBackward)) {

            getBackwardManager().push(pageLet, pageUrl);
        }

        return pageLet;
    }
}
