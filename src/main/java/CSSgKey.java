import com.ibm.gatekeeper.common.Copyright;
import com.ibm.gatekeeper.gui.help.Help;

/**
 * The wrapper with a main method for supporting a handle of Gatekeeper's ikeyman help.
 * 
 */
public class CSSgKey {

	/**
	 * All the work happens in the constructor, so main only needs to create an instance.
	 */
	public CSSgKey() {
		Help.showHelp("sgkey.htm", "ikeymanBrowserTitle");
	}

	public static void main(String[] args) {
		new CSSgKey();
	}

	static final public String copyright = Copyright.COPYRIGHT_98_02;
}
