/*
 * Maps tree-node kind names to small GIF resources and hands out cached ImageIcons in three
 * variants: normal, selected and grayed. getIcon is the entry point: it makes sure the
 * name-to-file table and the default icons exist (loadTable), looks in the cache table for the
 * requested style, builds and caches a missing icon through loadIcon, and falls back to the cached
 * default icon of the same style. Each variant is produced by passing the resource image through a
 * filter built from UIManager colors and drawing it with the caller's reference component.
 * loadIconsInBackground warms the normal cache on a separate thread.
 */
package com.ibm.gatekeeper.gui.common;

import java.awt.Component;
import java.awt.image.FilteredImageSource;
import java.awt.image.RGBImageFilter;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.ImageIcon;
import javax.swing.UIDefaults;
import javax.swing.UIManager;

/**
* This helper class loads and stores the icons for use in the Gatekeeper GUI components.
* There are three sets of icons stored in hashtables: normal, selected and grayed.
* Each set is filtered against the matching background color.
*/

public class WGCellRendererIcons
{
  /**
   * Read once when the class is initialized and used only for the selected default icon in
   * loadTable; loadIcon reads Tree.selectionBackground again on each call.
   */
  public static int SELECTED_BG_COLOR = 
    UIManager.getDefaults().getColor("Tree.selectionBackground").getRGB();

  /**
   * Read once at class initialization and used only for the normal default icon; loadIcon reads
   * Tree.background fresh for every other icon.
   */
  public static int NORMAL_BG_COLOR = 
    UIManager.getDefaults().getColor("Tree.background").getRGB();

  /**
   * These values are lookup names or name suffixes: several file-table keys end with them, for
   * example wlOuadd ends with ADD, wlOuopen with OU_OPENED and wlWapServicesecureBrowse with
   * SECURE_BROWSE, while FIND, STATUS, HELP, CHECKED and NOT_CHECKED are used as whole keys.
   */
  public static final String ADD = "add";
  public static final String OU_OPENED = "open";
  public static final String OU_CLOSED = "closed";
  public static final String OU_CREATE = "create";
  public static final String DEFAULT = "default";
  public static final String FIND = "find";
  public static final String STATUS = "status";
  public static final String HELP = "help";
  public static final String WGTRACE = "trace";
  public static final String WGLOG = "logging";
  public static final String WGACCT = "accounting";
  public static final String CHECKED = "checked";                     
  public static final String NOT_CHECKED = "notChecked";
  public static final String SECURE_BROWSE = "secureBrowse";
  public static final String WAP_TCP_APPLICATION = "waptcpApplication";
  public static final String SECURE_WAP_TCP_APPLICATION = "securewaptcpApplication";

  /**
   * Style codes for getIcon; any value other than SELECTED or GRAYED is treated as NORMAL.
   */
  public static final int NORMAL = 0;
  public static final int SELECTED = 1;
  public static final int GRAYED = 2;

  /**
    Load the icons in a background thread.
    @param refComp Reference component (used for image filter)
    */
  public static void loadIconsInBackground(final Component refComp)
  {
    // The runnable captures refComp, so it must be non-null: loadTable draws the default icons
    // with it.
    Runnable r = new Runnable() {
        public void run() {
          WGCellRendererIcons.loadTable(refComp); // init iconFileTable

          // loadTable has finished filling the file table by now, so the enumeration sees every
          // known key.
          Enumeration keys = iconFileTable.keys();
          while (keys.hasMoreElements()) {
            String key = (String)keys.nextElement();
            // Only the normal variant is preloaded; selected and grayed icons are still built on
            // first request.
            WGCellRendererIcons.getIcon(refComp, key, WGCellRendererIcons.NORMAL);
          }
        }
      };

    // Returns at once; callers may use getIcon meanwhile, and the synchronized loadTable makes
    // sure the file table is filled only once.
    Thread t = new Thread(r);
    t.start();
  }
  
  /**
    Returns the specified icon (from a hashtable)
    @param refComp Reference component used for image filter
    @param  name  Name of the icon to return
    @param  style  the state of the image: NORMAL, SELECTED or GRAYED
    @return the ImageIcon matching the name
    */
  public static ImageIcon getIcon(Component refComp, String name, int style)
  {
    // Must come first so the DEFAULT entries used as a fallback below exist in all three tables.
    loadTable(refComp);

    ImageIcon retValue = null;
    Hashtable iconTable = null;
    // Each style has its own cache, so an icon may already be built for NORMAL but still missing
    // for SELECTED.
    if (style == GRAYED)
    {
      iconTable = grayedTable;
    }
    else if (style == SELECTED)
    {
      iconTable = selTable;
    } else
    {
      iconTable = normTable;
    }
    // name must be non-null here, since Hashtable.get throws NullPointerException on a null key.
    retValue = (ImageIcon)iconTable.get(name);
    if (retValue == null)
    {
      // Cache miss: loadIcon builds the icon in the requested style and stores it in the same
      // table.
      retValue = loadIcon(refComp, name, style);
    }

    if (retValue == null)
    {
      // Example: getIcon(c, "unknownKind", SELECTED) misses selTable, loadIcon finds no file name
      // and returns null, so the selected default icon is returned.
      retValue = (ImageIcon)iconTable.get(DEFAULT);
    }
    return retValue;
  }
  
  /**
    Loads the specified icon (from a file)
    @param refComp Reference component used for the filter
    @param name  Name of the icon to load
    @return the ImageIcon matching the name
    */
  private static ImageIcon loadIcon(Component refComp, String name, int style)
  {
    // A null result here makes getIcon fall back to the default icon.
    if (refComp == null || name == null) return null;

    ImageIcon retValue = null;

    // Names without a file entry yield null, and nothing is cached for them, so each later request
    // repeats this lookup.
    String fileName = (String)iconFileTable.get(name);

    if (fileName != null)
    {
      ImageIcon defIcon = null;

      defIcon = new ImageFromJar(fileName);
      if (defIcon != null)
      {
      // Colors are taken from the current UIManager defaults at each call, unlike the static color
      // fields.
      UIDefaults defaults = UIManager.getDefaults();
      RGBImageFilter filter = null;
      Hashtable iconTable = null;
      if (style == GRAYED) {
        iconTable = WGCellRendererIcons.grayedTable;
        // The grayed filter gets two colors, the tree and the label backgrounds, while the other
        // styles get one.
        filter = new ImageGrayFilter(defaults.getColor("Tree.background").getRGB(),
                                     defaults.getColor("Label.background").getRGB());
      }
      else if (style == SELECTED)
      {
        iconTable = selTable;
        filter = new ImageBackgroundFilter(defaults.getColor("Tree.selectionBackground").getRGB());
      }
      else
      {
        iconTable = normTable;
        filter = new ImageBackgroundFilter (defaults.getColor("Tree.background").getRGB());
      }

      // The icon is rebuilt from the resource's image source through the style's filter, then
      // drawn with the reference component.
      retValue = new ImageIcon(refComp.createImage(
          new FilteredImageSource(defIcon.getImage().getSource(), filter)));
      // Caching under the requested name means later getIcon calls for this name and style skip
      // the file load.
      iconTable.put(name, retValue);
      }
    }
    // end if there's a file here defined for this icon
    return retValue;
  }

  
  /**
     Loads the table with the well known icon names and files
     */
  private static synchronized void loadTable(Component refComp)
  {
    // The table is filled only once; because the method is synchronized, the background loader and
    // a concurrent getIcon cannot both fill it.
    if (iconFileTable.isEmpty()) {
      // first load the file names into the table
      iconFileTable.put("wlOuopen", "/com/sun/java/swing/plaf/windows/icons/TreeOpen.gif");
      iconFileTable.put("wlOu", "/com/sun/java/swing/plaf/windows/icons/TreeOpen.gif");

      iconFileTable.put("wlOuclosed", "/com/sun/java/swing/plaf/windows/icons/TreeClosed.gif");
      iconFileTable.put("wlUser",  "/com/ibm/gatekeeper/images/user.gif");
      iconFileTable.put("wlGateway", "/com/ibm/gatekeeper/images/gw.gif");
      iconFileTable.put("ibm-wlGateway", "/com/ibm/gatekeeper/images/gw.gif");
      iconFileTable.put("ibm-wlWlpServer", "/com/ibm/gatekeeper/images/wlp.gif");
      iconFileTable.put("wlMni", "/com/ibm/gatekeeper/images/mni.gif");
      iconFileTable.put("wlMnc", "/com/ibm/gatekeeper/images/mnc.gif");
      iconFileTable.put("wlDevice", "/com/ibm/gatekeeper/images/device.gif");
      iconFileTable.put("ibm-ldapServerPtr", "/com/ibm/gatekeeper/images/dirserver.gif");
      iconFileTable.put("wlGroup", "/com/ibm/gatekeeper/images/group.gif");
      iconFileTable.put("wlFilter", "/com/ibm/gatekeeper/images/filter.gif");
      iconFileTable.put("ePasswordPolicy", "/com/ibm/gatekeeper/images/security.gif");
      iconFileTable.put("ibm-wlPasswordPolicy", "/com/ibm/gatekeeper/images/security.gif");
      iconFileTable.put("wlModemProfile", "/com/ibm/gatekeeper/images/modem.gif");
      iconFileTable.put("wlWapService", "/com/ibm/gatekeeper/images/browse.gif");
      // Service icons use a kind name followed by a suffix constant, so wlWapService plus
      // SECURE_BROWSE selects browseSecure.gif.
      iconFileTable.put("wlWapServicesecureBrowse", "/com/ibm/gatekeeper/images/browseSecure.gif");
      iconFileTable.put("wlWapServicewaptcpApplication", "/com/ibm/gatekeeper/images/wapservice.gif");
      iconFileTable.put("wlWapServicesecurewaptcpApplication", "/com/ibm/gatekeeper/images/wapserviceSecure.gif");
      iconFileTable.put("ibm-wlWapService", "/com/ibm/gatekeeper/images/browse.gif");
      iconFileTable.put("ibm-wlWapServicesecureBrowse", "/com/ibm/gatekeeper/images/browseSecure.gif");
      iconFileTable.put("ibm-wlWapServicewaptcpApplication", "/com/ibm/gatekeeper/images/wapservice.gif");
      iconFileTable.put("ibm-wlWapServicesecurewaptcpApplication", "/com/ibm/gatekeeper/images/wapserviceSecure.gif");
      iconFileTable.put("wlWapStack", "/com/ibm/gatekeeper/images/wap.gif");
      iconFileTable.put("ibm-wlWapServer", "/com/ibm/gatekeeper/images/wap.gif");
      iconFileTable.put("wlRoute", "/com/ibm/gatekeeper/images/route.gif");
      iconFileTable.put("wlCm", "/com/ibm/gatekeeper/images/cluster.gif");
      iconFileTable.put("wlpushproxy",  "/com/ibm/gatekeeper/images/push.gif");
      iconFileTable.put("ibm-wlPushServer",  "/com/ibm/gatekeeper/images/push.gif");
      iconFileTable.put("wlxwapapp", "/com/ibm/gatekeeper/images/pushapp.gif");
      iconFileTable.put("wlwapidclient", "/com/ibm/gatekeeper/images/wapdr.gif");
      iconFileTable.put("ibm-wlIdClient", "/com/ibm/gatekeeper/images/wapdr.gif");
      iconFileTable.put("ibm-wlApplService", "/com/ibm/gatekeeper/images/applservice.gif");
      iconFileTable.put("ibm-wlPassthruService", "/com/ibm/gatekeeper/images/passthruservice.gif");
      iconFileTable.put("wlGkbroadcast", "/com/ibm/gatekeeper/images/bc.gif");
      iconFileTable.put("find", "/com/ibm/gatekeeper/images/find16.gif");
      iconFileTable.put("wlAdmin", "/com/ibm/gatekeeper/images/admin.gif");
      iconFileTable.put("ibm-wlNat", "/com/ibm/gatekeeper/images/nat2.gif");
      iconFileTable.put("ibm-wlAuthMethod", "/com/ibm/gatekeeper/images/authMethod.gif");
      iconFileTable.put("ibm-wlAuthRadius", "/com/ibm/gatekeeper/images/authMethod.gif");
      iconFileTable.put("ibm-wlAuthCert", "/com/ibm/gatekeeper/images/authMethod.gif");
      iconFileTable.put("ibm-wlAuthLdap", "/com/ibm/gatekeeper/images/authMethod.gif");
      iconFileTable.put("ibm-wlDataProfile", "/com/ibm/gatekeeper/images/dataProfile.gif");
      iconFileTable.put("ibm-wlHttpService", "/com/ibm/gatekeeper/images/httpService.gif");
      iconFileTable.put("wlPktmap", "/com/ibm/gatekeeper/images/packmap.gif");
      // Keys here are the public constants, so callers can ask for them without repeating the
      // strings.
      iconFileTable.put(STATUS, "/com/ibm/gatekeeper/images/status16.gif");
      iconFileTable.put(HELP, "/com/ibm/gatekeeper/images/how16.gif");
      iconFileTable.put(CHECKED, "/com/ibm/gatekeeper/images/checkedFolder.gif");
      iconFileTable.put(NOT_CHECKED, "/com/ibm/gatekeeper/images/uncheckedFolder.gif");

      iconFileTable.put(WGTRACE, "/com/ibm/gatekeeper/images/trace.gif");
      iconFileTable.put(WGLOG, "/com/ibm/gatekeeper/images/log.gif");
      iconFileTable.put(WGACCT, "/com/ibm/gatekeeper/images/acct.gif");
      iconFileTable.put("wlCfg", "/com/ibm/gatekeeper/images/wgmgrd.gif");

      // The "add" variants are the kind name followed by ADD and point to separate add-style
      // images.
      iconFileTable.put("wlOuadd", "/com/ibm/gatekeeper/images/addOu.gif");
      iconFileTable.put("wlUseradd",  "/com/ibm/gatekeeper/images/addUser.gif");
      iconFileTable.put("wlGatewayadd", "/com/ibm/gatekeeper/images/addGw.gif");
      iconFileTable.put("ibm-wlGatewayadd", "/com/ibm/gatekeeper/images/addGw.gif");
      iconFileTable.put("wlDeviceadd", "/com/ibm/gatekeeper/images/addDevice.gif");
      iconFileTable.put("ibm-ldapServerPtradd", "/com/ibm/gatekeeper/images/addDirserver.gif");
      iconFileTable.put("wlGroupadd", "/com/ibm/gatekeeper/images/addGroup.gif");
      iconFileTable.put("wlFilteradd", "/com/ibm/gatekeeper/images/addFilter.gif");
      iconFileTable.put("ePasswordPolicyadd", "/com/ibm/gatekeeper/images/addSecurity.gif");
      iconFileTable.put("ibm-wlPasswordPolicyadd", "/com/ibm/gatekeeper/images/addSecurity.gif");
      iconFileTable.put("wlModemProfileadd", "/com/ibm/gatekeeper/images/addModem.gif");
      iconFileTable.put("wlAdminadd", "/com/ibm/gatekeeper/images/addAdmin.gif");
      iconFileTable.put("ibm-wlNatadd", "/com/ibm/gatekeeper/images/addNat2.gif");
      iconFileTable.put("ibm-wlAuthMethodadd", "/com/ibm/gatekeeper/images/addAuthMethod.gif");
      iconFileTable.put("ibm-wlAuthRadiusadd", "/com/ibm/gatekeeper/images/addAuthMethod.gif");
      iconFileTable.put("ibm-wlAuthCertadd", "/com/ibm/gatekeeper/images/addAuthMethod.gif");
      iconFileTable.put("ibm-wlAuthLdapadd", "/com/ibm/gatekeeper/images/addAuthMethod.gif");
      iconFileTable.put("ibm-wlDataProfileadd", "/com/ibm/gatekeeper/images/addDataProfile.gif");
      iconFileTable.put("wlPktmapadd", "/com/ibm/gatekeeper/images/addPackmap.gif");
      iconFileTable.put("wlwapidclientadd", "/com/ibm/gatekeeper/images/addWapdr.gif");
      iconFileTable.put("ibm-wlIdClientadd", "/com/ibm/gatekeeper/images/addWapdr.gif");

      // The default icon is built eagerly in all three styles so getIcon always has a fallback
      // once this method has run.
      UIDefaults defaults = UIManager.getDefaults();
      // create the default icon in all three variants
      ImageBackgroundFilter filter = new ImageBackgroundFilter (WGCellRendererIcons.NORMAL_BG_COLOR);
      // The same source image feeds all three default variants below.
      ImageIcon defIcon = new ImageFromJar("/com/ibm/gatekeeper/images/wgcfg16.gif");
      ImageIcon icon = new ImageIcon(refComp.createImage(
          new FilteredImageSource(defIcon.getImage().getSource(), filter)));
      // now cache this icon (normal version)
      normTable.put(DEFAULT, icon);
      // Same two-color gray filter as loadIcon uses for GRAYED icons.
      ImageGrayFilter grayFilter = new ImageGrayFilter(defaults.getColor("Tree.background").getRGB(),
                                                       defaults.getColor("Label.background").getRGB());

      ImageIcon grayIcon = new ImageIcon(refComp.createImage(
          new FilteredImageSource(defIcon.getImage().getSource(), grayFilter)));
      grayedTable.put(DEFAULT, grayIcon);
      ImageBackgroundFilter selFilter = new ImageBackgroundFilter (WGCellRendererIcons.SELECTED_BG_COLOR);

      ImageIcon selIcon = new ImageIcon(refComp.createImage(
          new FilteredImageSource(defIcon.getImage().getSource(), selFilter)));
      // After this put each of the three tables holds a DEFAULT entry.
      selTable.put(DEFAULT, selIcon);
   }// end if table not yet loaded
    
  }

  // this is where we store them.
  private static Hashtable normTable = new Hashtable();
  /**
   * Cache for SELECTED icons, keyed by icon name.
   */
  private static Hashtable selTable = new Hashtable();
  /**
   * Cache for GRAYED icons, keyed by icon name.
   */
  private static Hashtable grayedTable = new Hashtable();
  /** iconFileTable is just a store for icon file names */
  private static Hashtable iconFileTable = new Hashtable();
  
}
