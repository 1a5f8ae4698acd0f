/*
 * Holds two property stores. The first is the singleton itself, loaded from the record store on
 * the first getInstance and read with get. The second is a per-language store that setLanguage
 * fills from the resource named after the language, read with getString. reload writes the
 * singleton back to the record store.
 */
package contactframe;

import java.io.InputStream;

import unnamed.PropertyStore;

public final class StringResources extends PropertyStore {
	
	public static StringResources getInstance(){
		if(instance == null) {
			instance = new StringResources();
			instance.loadFromRecordStore();
		}
		return instance;
	}
	
	private static StringResources instance = null;

	private String language = null;
	
	private PropertyStore resources;
	
	public final String getLanguage() {
		return language;
	}

	public final void setLanguage(String language) {
		this.language = language;
		resources = new PropertyStore();
		try {
			String path = "/" + language;
			InputStream in = resources.getClass().getResourceAsStream(path);
			if(in == null) {
				throw new IllegalArgumentException("Path not found: " + path);
			}
			resources.load(in);
			System.out.println(getString("smsfarsi.update"));
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
	}

	public final String getString(String key) {
		if(resources == null) {
			return null;
		}
		return resources.get(key);
	}
	
	public final void reload(){
		saveToRecordStore();
	}

}
