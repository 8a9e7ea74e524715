// Stands in for the gateway's configuration server, which cannot be had here: this part holds what
// the server knows (class definitions, administrators, organisation units and objects, read from a
// data file) and answers each request of the administration client from it.
package gatewaystub;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * The stand-in gateway's data and its answers. Every object (organisation unit, administrator,
 * access list, device, ...) is kept by its DN under the container it was made in. All requests go
 * through {@link #answer}, one at a time.
 */
public class Gateway {

    /** One stored object: its DN, class, type, container (an OU or a parent object) and values. */
    static class Obj {
        String dn, oc, ot, container;
        Map<String, List<String>> attrs = new LinkedHashMap<String, List<String>>();
    }

    /** What the server knows of one connection. */
    static class Session {
        String remote = "";
        Obj admin;      // the administrator whose password matched
        boolean close;  // close the connection after the reply
    }

    /** One line of the server's own request log. */
    private static class Rec {
        String time, remote, uid, op, oc, key, raw;
        int rc;
    }

    private final Map<String, Obj> objects = new LinkedHashMap<String, Obj>();
    private final List<Element> predefs = new ArrayList<Element>();
    private final List<Rec> log = new ArrayList<Rec>();
    private String license = "", version, buildDate, encoding;
    private int loginRc, maxHits;
    private Rec current;

    /** Reads the data file; rc and version, when not null, replace the file's login rc and version. */
    public Gateway(InputStream data, String rc, String version) throws Exception {
        Element root = parser().parse(data).getDocumentElement();
        trim(root);
        this.version = version != null ? version : attr(root, "version", "70102317");
        buildDate = attr(root, "builddate", "");
        encoding = attr(root, "encoding", "en_US");
        loginRc = Integer.parseInt(rc != null ? rc : attr(root, "loginrc", "0"));
        maxHits = Integer.parseInt(attr(root, "maxhits", "0"));
        for (Node n = root.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (!(n instanceof Element)) continue;
            String name = n.getNodeName();
            if (name.equals("license")) license = text(n);
            for (Node c = n.getFirstChild(); c != null; c = c.getNextSibling()) {
                if (!(c instanceof Element)) continue;
                if (name.equals("predefs")) predefs.add((Element) c);
                if (name.equals("objects")) {
                    Element e = (Element) c;
                    Obj o = new Obj();
                    o.dn = e.getAttribute("dn");
                    o.oc = e.getAttribute("oc");
                    o.ot = attr(e, "ot", o.oc);
                    o.container = parentOf(o.dn);
                    for (Node a = e.getFirstChild(); a != null; a = a.getNextSibling())
                        if (a instanceof Element) add(o, a.getNodeName(), text(a));
                    objects.put(o.dn.toLowerCase(), o);
                }
            }
        }
    }

    /**
     * The JDK's own parser, named so that the old Xerces on the client's class path is not taken:
     * its readers share a pool of buffers with the client's stream parser in the same process.
     */
    static DocumentBuilder parser() throws Exception {
        return DocumentBuilderFactory.newInstance("com.sun.org.apache.xerces.internal.jaxp.DocumentBuilderFactoryImpl", null)
            .newDocumentBuilder();
    }

    /** The session start tag the server writes first. */
    public String sessionTag() {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><session version=\"" + esc(version) + "\" builddate=\""
            + esc(buildDate) + "\" encoding=\"" + esc(encoding) + "\" wes=\"0\">";
    }

    /** Answers one request element; raw is its text as received, for the request log. */
    public synchronized String answer(Session s, Element req, String raw) {
        current = new Rec();
        current.time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        current.remote = s.remote;
        current.raw = raw.replaceAll("(?i)(<(password|userPassword)\\b[^>]*>)[^<]*", "$1***");
        current.op = attrIgnoreCase(req, "op");
        current.oc = req.getAttribute("oc");
        current.key = req.getAttribute("keyValue");
        String tag = req.getNodeName().toLowerCase();
        String id = attrIgnoreCase(req, "msgid");
        if (id.length() == 0) id = attrIgnoreCase(req, "id");
        Map<String, List<String>> f = fields(req);
        s.close = current.op.equals("wglog") || current.op.equals("wgtrace") || current.op.equals("wgacct");
        String reply;
        if (tag.equals("authreq")) {
            current.op = tag;
            reply = auth(s, id, first(f.get("admid")), first(f.get("password")), req.getAttribute("suffix"));
        } else if (s.admin == null) {
            reply = rsp("cmdrsp", id, 13, "Log on first.", "");
        } else if (tag.equals("licenseagreementreq")) {
            current.op = tag;
            boolean accept = "1".equals(req.getAttribute("accept"));
            if (accept && loginRc == 100) loginRc = 0;
            reply = rsp("licenseagreementrsp", id, accept ? 0 : 1, accept ? "" : license, "");
        } else {
            reply = command(s, req, id, current.op, f);
        }
        current.uid = s.admin == null ? first(f.get("admid")) : first(s.admin.attrs.get("admid"));
        log.add(current);
        return reply;
    }

    private String auth(Session s, String id, String uid, String pw, String suffix) {
        Obj a = null;
        for (Obj o : objects.values())
            if (o.oc.equalsIgnoreCase("wlAdmin") && uid != null && uid.equals(first(o.attrs.get("admid")))
                && (suffix.length() == 0 || o.dn.toLowerCase().endsWith("," + suffix.toLowerCase())))
                a = o;
        if (a == null || pw == null || !pw.equals(first(a.attrs.get("userPassword")))) {
            s.admin = null;
            return rsp("authrsp", id, 2, "Wrong administrator ID or password.", "");
        }
        s.admin = a;
        if (loginRc == 15) return rsp("authrsp", id, 15, "The password of " + uid + " has expired. Choose a new one.", "");
        if (loginRc == 46 || loginRc == 100) return rsp("authrsp", id, loginRc, license, "");
        return rsp("authrsp", id, 0, "Administrator " + uid + " logged on.", "");
    }

    private String command(Session s, Element req, String id, String op, Map<String, List<String>> f) {
        String oc = req.getAttribute("oc");
        String ot = attr(req, "ot", oc);
        String format = req.getAttribute("format");
        if (op.equals("ls") && req.getAttribute("type").equals("predef")) {
            StringBuilder sb = new StringBuilder();
            for (Element e : predefs) write(e, sb);
            return rsp("cmdrsp", id, 0, "", sb.toString());
        }
        if (op.equals("ls") || op.equals("search"))
            return list(id, select(req, f), format, oc.length() > 0 || fields(req).get("objectclass") != null && fields(req).get("objectclass").size() == 1);
        if (op.equals("refresh")) {
            List<Obj> tops = new ArrayList<Obj>();
            for (Obj o : objects.values())
                if (o.oc.equals("wlOu") && (isRoot(s.admin) ? !isOu(o.container) : adminOus(s.admin).contains(o.dn.toLowerCase())))
                    tops.add(o);
            return list(id, tops, format, false);
        }
        if (op.equals("profile")) return rsp("cmdrsp", id, 0, "", profile(s.admin));
        if (op.equals("mk")) return make(id, oc, ot, req.getAttribute("suffix"), f);
        if (op.equals("ch")) {
            List<Obj> targets = new ArrayList<Obj>();
            if ("1".equals(req.getAttribute("multi_obj_op"))) {
                for (Node n = req.getFirstChild(); n != null; n = n.getNextSibling())
                    if (n.getNodeName().equals("wlListItem")) targets.add(find(first(fields((Element) n).get("dn")), oc, ""));
            } else {
                targets.add(find(req.getAttribute("keyValue"), oc, req.getAttribute("suffix")));
            }
            StringBuilder sb = new StringBuilder();
            for (Obj o : targets) {
                if (o == null) return rsp("cmdrsp", id, 32, "No such object.", "");
                String error = change(o, f);
                if (error != null) return rsp("cmdrsp", id, 68, error, "");
                sb.append(item(o, format));
            }
            return rsp("cmdrsp", id, 0, "", "<wlList>" + sb + "</wlList>");
        }
        if (op.equals("rm")) {
            Obj o = find(req.getAttribute("keyValue"), oc, req.getAttribute("suffix"));
            if (o == null) return rsp("cmdrsp", id, 32, "No such object.", "");
            for (Iterator<Obj> it = objects.values().iterator(); it.hasNext();)
                if (isUnder(it.next().dn, o.dn)) it.remove();
            return rsp("cmdrsp", id, 0, "Deleted " + o.dn + ".", "");
        }
        if (op.equals("admchgpwd")) {
            String uid = first(f.get("admid"));
            Obj a = uid != null ? null : find(req.getAttribute("keyValue"), "wlAdmin", "");
            for (Obj o : objects.values())
                if (o.oc.equalsIgnoreCase("wlAdmin") && uid != null && uid.equals(first(o.attrs.get("admid")))) a = o;
            String pw = first(f.get("userPassword"));
            if (a == null || pw == null || pw.length() == 0) return rsp("cmdrsp", id, 22, "Give the administrator and the new password.", "");
            a.attrs.put("userPassword", f.get("userPassword"));
            if (loginRc == 15) loginRc = 0;
            return rsp("cmdrsp", id, 0, "Password of " + first(a.attrs.get("admid")) + " changed.", "");
        }
        if (s.close) {
            return dump(op, attrIgnoreCase(req, "u"), attrIgnoreCase(req, "n") + attrIgnoreCase(req, "l"));
        }
        // Any other operation acts on the object it names; an inactive one (status 0) takes it later.
        Obj target = find(req.getAttribute("keyValue"), oc, req.getAttribute("suffix"));
        if (req.getAttribute("keyValue").length() > 0 && target == null) return rsp("cmdrsp", id, 32, "No such object.", "");
        if (target != null && "0".equals(first(target.attrs.get("status"))))
            return rsp("cmdrsp", id, 254, "Done: " + op + ". " + target.dn + " is inactive and gets it when it is active again.", "");
        return rsp("cmdrsp", id, 0, "Done: " + op + ".", "");
    }

    /** The objects an ls or search asks for: by key, under OUs or a parent, or below a suffix. */
    private List<Obj> select(Element req, Map<String, List<String>> f) {
        String oc = req.getAttribute("oc"), ot = req.getAttribute("ot"), suffix = req.getAttribute("suffix");
        List<String> ous = f.remove("ou"), parents = f.remove("parent"), classes = f.remove("objectclass");
        f.remove("dn");
        List<Obj> found = new ArrayList<Obj>();
        if (req.getAttribute("keyValue").length() > 0) {
            Obj o = find(req.getAttribute("keyValue"), oc, suffix);
            if (o != null) found.add(o);
            return found;
        }
        boolean or = "or".equals(req.getAttribute("search_type"));
        for (Obj o : objects.values()) {
            if (ous != null ? !containsIgnoreCase(ous, o.container) && !anyIgnoreCase(ous, o.attrs.get("ibm-wlOtherOu"))
                : parents != null ? !containsIgnoreCase(parents, o.container) || o.container.length() == 0
                : suffix.length() > 0 && ("1".equals(req.getAttribute("depth"))
                    ? !o.container.equalsIgnoreCase(suffix) && !anyIgnoreCase(Arrays.asList(suffix), o.attrs.get("ibm-wlOtherOu")) : !isUnder(o.dn, suffix) || o.dn.equalsIgnoreCase(suffix)))
                continue;
            if (oc.length() > 0 && !o.oc.equalsIgnoreCase(oc) || ot.length() > 0 && !o.ot.equalsIgnoreCase(ot)
                || classes != null && !containsIgnoreCase(classes, o.oc))
                continue;
            boolean match = !or || f.isEmpty();
            for (Map.Entry<String, List<String>> c : f.entrySet()) {
                boolean m = false;
                for (String v : values(o, c.getKey()))
                    for (String p : c.getValue())
                        m |= Pattern.compile(("\\Q" + p + "\\E").replace("*", "\\E.*\\Q"), Pattern.CASE_INSENSITIVE).matcher(v).matches();
                match = or ? match || m : match && m;
            }
            if (match) found.add(o);
        }
        return found;
    }

    /** A list of one class longer than maxhits is cut, its full length given in nhits. */
    private String list(String id, List<Obj> found, String format, boolean oneClass) {
        int total = found.size();
        boolean cut = oneClass && maxHits > 0 && total > maxHits;
        StringBuilder sb = new StringBuilder("<wlList>");
        for (Obj o : cut ? found.subList(0, maxHits) : found) sb.append(item(o, format));
        String body = sb.append("</wlList>").toString();
        if (!cut) return rsp("cmdrsp", id, 0, "", body);
        current.rc = 0;
        return "<cmdrsp msgid=\"" + esc(id) + "\" rc=\"0\" nhits=\"" + total + "\">" + body + "</cmdrsp>";
    }

    private String make(String id, String oc, String ot, String suffix, Map<String, List<String>> f) {
        String container = first(f.get("parent"));
        if (container == null || container.length() == 0) container = suffix;
        if (container.length() == 0) container = first(f.get("primaryou"));
        if (container == null || container.length() == 0) {
            container = "";
            for (Obj o : objects.values())
                if (o.oc.equals("wlOu") && !isOu(o.container) && container.length() == 0) container = o.dn;
        }
        if (!objects.containsKey(container.toLowerCase())) return rsp("cmdrsp", id, 32, "There is no " + container + ".", "");
        String kf = keyField(oc, ot);
        String kv = first(f.get(kf));
        if (kv == null || kv.length() == 0) return rsp("cmdrsp", id, 22, "The field " + kf + " is needed.", "");
        Obj o = new Obj();
        o.oc = oc;
        o.ot = ot;
        o.container = container;
        o.dn = join(kf + "=" + rdnEscape(kv), container);
        if (objects.containsKey(o.dn.toLowerCase())) return rsp("cmdrsp", id, 68, o.dn + " exists already.", "");
        for (Map.Entry<String, List<String>> e : f.entrySet())
            if (!isPositional(e.getKey()) && first(e.getValue()).length() > 0) o.attrs.put(e.getKey(), e.getValue());
        objects.put(o.dn.toLowerCase(), o);
        if (oc.equalsIgnoreCase("wlCfg") && loginRc == 46) loginRc = 0;
        return rsp("cmdrsp", id, 0, "", "<wlList>" + item(o, "") + "</wlList>");
    }

    /** Applies changed values; a changed key value, parent or primary OU moves the object. */
    private String change(Obj o, Map<String, List<String>> f) {
        for (Map.Entry<String, List<String>> e : f.entrySet()) {
            if (isPositional(e.getKey())) continue;
            if (first(e.getValue()).length() == 0) o.attrs.remove(e.getKey());
            else o.attrs.put(e.getKey(), e.getValue());
        }
        String container = o.container;
        String parent = first(f.get("parent")), primary = first(f.get("primaryou"));
        if (parent != null && parent.length() > 0) container = parent;
        else if (primary != null && primary.length() > 0 && isOu(o.container)) container = primary;
        String kf = keyField(o.oc, o.ot);
        String kv = first(o.attrs.get(kf));
        String dn = join(kv != null ? kf + "=" + rdnEscape(kv) : rdn(o), container);
        if (dn.equalsIgnoreCase(o.dn)) return null;
        if (objects.containsKey(dn.toLowerCase()) || container.length() > 0 && !objects.containsKey(container.toLowerCase()))
            return "Cannot move " + o.dn + " to " + dn + ".";
        String old = o.dn;
        List<Obj> all = new ArrayList<Obj>(objects.values());
        objects.clear();
        for (Obj x : all) {
            if (isUnder(x.dn, old)) x.dn = x.dn.substring(0, x.dn.length() - old.length()) + dn;
            if (x == o) x.container = container;
            else if (isUnder(x.container, old)) x.container = x.container.substring(0, x.container.length() - old.length()) + dn;
            objects.put(x.dn.toLowerCase(), x);
        }
        return null;
    }

    /** Root: every class in every top OU. Others: the rights of their access lists (wlAcl). */
    private String profile(Obj admin) {
        StringBuilder sb = new StringBuilder("<admProfile>");
        if (isRoot(admin)) {
            for (Obj o : objects.values()) {
                if (!o.oc.equals("wlOu") || isOu(o.container)) continue;
                sb.append("<admList suffix=\"").append(esc(o.dn)).append("\">");
                for (Element p : predefs)
                    sb.append("<admListItem oc=\"").append(esc(p.getAttribute("oc"))).append("\">rm</admListItem>");
                sb.append("</admList>");
            }
        } else {
            for (Obj acl : objects.values()) {
                if (!acl.oc.equals("wlAcl") || !acl.container.equalsIgnoreCase(admin.dn)) continue;
                sb.append("<admou>").append(esc(first(acl.attrs.get("admou"))));
                for (String entries : values(acl, "admoc"))
                    for (String entry : entries.trim().split("\\s+")) {
                        sb.append("<access");
                        for (String pair : entry.split(","))
                            if (pair.indexOf('=') > 0)
                                sb.append(' ').append(pair.substring(0, pair.indexOf('='))).append("=\"")
                                  .append(esc(pair.substring(pair.indexOf('=') + 1))).append('"');
                        sb.append("/>");
                    }
                sb.append("</admou>");
            }
        }
        return sb.append("</admProfile>").toString();
    }

    /** The request log: wglog every request, wgtrace their text, wgacct the logons. */
    private String dump(String op, String uid, String lines) {
        List<String> out = new ArrayList<String>();
        for (Rec r : log) {
            if (uid.length() > 0 && !uid.equals(r.uid) || op.equals("wgacct") && !"authreq".equals(r.op)) continue;
            if (op.equals("wgtrace")) out.add(r.time + " " + r.remote + " " + r.raw);
            else if (op.equals("wgacct")) out.add(r.time + " logon " + r.uid + " from " + r.remote + " rc=" + r.rc);
            else out.add(r.time + " " + r.remote + " " + r.uid + " " + r.op + " " + r.oc + " " + r.key + " rc=" + r.rc);
        }
        int n = lines.matches("\\d+") ? Integer.parseInt(lines) : out.size();
        StringBuilder sb = new StringBuilder();
        for (String line : out.subList(Math.max(0, out.size() - n), out.size())) sb.append(line).append('\n');
        return sb.toString();
    }

    private String item(Obj o, String format) {
        StringBuilder sb = new StringBuilder("<wlListItem oc=\"").append(esc(o.oc)).append("\" ot=\"").append(esc(o.ot))
            .append("\" keyValue=\"").append(esc(o.dn)).append("\">").append(elem("dn", o.dn));
        if (format == null || format.length() == 0) {
            format = "primaryou:parent";
            for (String k : o.attrs.keySet()) if (!k.equals("userPassword")) format += ":" + k;
        }
        for (String tag : format.split(":"))
            if (!tag.equalsIgnoreCase("dn") && !tag.equalsIgnoreCase("userPassword"))
                for (String v : values(o, tag)) sb.append(elem(tag, v));
        return sb.append("</wlListItem>").toString();
    }

    /** Stored values of an attribute, or its place in the tree for dn, primaryou, parent, nametodisplay. */
    private List<String> values(Obj o, String tag) {
        List<String> v = new ArrayList<String>();
        if (tag.equalsIgnoreCase("primaryou") || tag.equalsIgnoreCase("parent")) {
            Obj c = o;
            while (c != null && !isOu(c.container) && objects.containsKey(c.container.toLowerCase())) c = objects.get(c.container.toLowerCase());
            String ou = c != null && isOu(c.container) ? c.container : "";
            String parent = isOu(o.container) ? "" : o.container;
            String value = tag.equalsIgnoreCase("parent") ? parent : ou;
            if (value.length() > 0) v.add(value);
            return v;
        }
        for (Map.Entry<String, List<String>> e : o.attrs.entrySet())
            if (e.getKey().equalsIgnoreCase(tag)) return e.getValue();
        if (tag.equalsIgnoreCase("nametodisplay")) v.add(rdn(o).substring(rdn(o).indexOf('=') + 1));
        return v;
    }

    private Obj find(String key, String oc, String suffix) {
        if (key == null) return null;
        Obj o = objects.get(key.toLowerCase());
        if (o != null) return o;
        for (Obj x : objects.values())
            if (x.oc.equalsIgnoreCase(oc) && (suffix.length() == 0 || x.container.equalsIgnoreCase(suffix))
                && key.equals(first(x.attrs.get(keyField(x.oc, x.ot)))))
                return x;
        return null;
    }

    /** The key field the predef of the class and type names; the class's first predef if no type matches. */
    private String keyField(String oc, String ot) {
        String kf = null;
        for (Element p : predefs)
            if (p.getAttribute("oc").equalsIgnoreCase(oc) && (kf == null || attr(p, "ot", oc).equalsIgnoreCase(ot)))
                kf = attr(p, "keyField", "cn");
        return kf != null ? kf : "cn";
    }

    private boolean isOu(String dn) {
        Obj o = objects.get(dn.toLowerCase());
        return o != null && o.oc.equals("wlOu");
    }

    private boolean isRoot(Obj admin) {
        return "1".equals(first(admin.attrs.get("root")));
    }

    private List<String> adminOus(Obj admin) {
        List<String> ous = new ArrayList<String>();
        for (Obj acl : objects.values())
            if (acl.oc.equals("wlAcl") && acl.container.equalsIgnoreCase(admin.dn))
                ous.add(String.valueOf(first(acl.attrs.get("admou"))).toLowerCase());
        return ous;
    }

    private String rsp(String tag, String id, int rc, String text, String body) {
        current.rc = rc;
        return "<" + tag + " msgid=\"" + esc(id) + "\" rc=\"" + rc + "\">" + esc(text) + body + "</" + tag + ">";
    }

    // ---- small helpers ----

    private static boolean isPositional(String name) {
        return name.equals("dn") || name.equals("primaryou") || name.equals("parent") || name.equals("objectclass")
            || name.equals("objecttype") || name.equals("wlListItem");
    }

    private static String rdn(Obj o) {
        return o.container.length() == 0 ? o.dn : o.dn.substring(0, o.dn.length() - o.container.length() - 1);
    }

    private static String join(String rdn, String container) {
        return container.length() == 0 ? rdn : rdn + "," + container;
    }

    private static boolean isUnder(String dn, String base) {
        return dn.equalsIgnoreCase(base) || dn.toLowerCase().endsWith("," + base.toLowerCase());
    }

    /** The DN after the first comma that is not escaped, or "" for a top entry. */
    private static String parentOf(String dn) {
        for (int i = 0; i < dn.length(); i++) {
            if (dn.charAt(i) == '\\') i++;
            else if (dn.charAt(i) == ',') return dn.substring(i + 1);
        }
        return "";
    }

    private static String rdnEscape(String v) {
        return v.replace("\\", "\\\\").replace(",", "\\,").replace("=", "\\=").replace("+", "\\+");
    }

    /** The element children of a request as name and values, a repeated name giving several values. */
    private static Map<String, List<String>> fields(Element e) {
        Map<String, List<String>> f = new LinkedHashMap<String, List<String>>();
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling())
            if (n instanceof Element && !n.getNodeName().equals("wlListItem")) add(f, n.getNodeName(), text(n));
        return f;
    }

    private static void add(Obj o, String name, String value) {
        add(o.attrs, name, value);
    }

    private static void add(Map<String, List<String>> m, String name, String value) {
        if (!m.containsKey(name)) m.put(name, new ArrayList<String>());
        m.get(name).add(value);
    }

    private static String first(List<String> l) {
        return l == null || l.isEmpty() ? null : l.get(0);
    }

    private static boolean containsIgnoreCase(List<String> l, String s) {
        for (String x : l) if (x.equalsIgnoreCase(s)) return true;
        return false;
    }

    private static boolean anyIgnoreCase(List<String> l, List<String> values) {
        if (values != null) for (String v : values) for (String each : v.trim().split("\\s+")) if (containsIgnoreCase(l, each)) return true;
        return false;
    }

    private static String attr(Element e, String name, String dflt) {
        String v = e.getAttribute(name);
        return v == null || v.length() == 0 ? dflt : v;
    }

    private static String attrIgnoreCase(Element e, String name) {
        NamedNodeMap m = e.getAttributes();
        for (int i = 0; i < m.getLength(); i++)
            if (m.item(i).getNodeName().equalsIgnoreCase(name)) return m.item(i).getNodeValue();
        return "";
    }

    private static String text(Node n) {
        StringBuilder sb = new StringBuilder();
        for (Node c = n.getFirstChild(); c != null; c = c.getNextSibling())
            if (c.getNodeType() == Node.TEXT_NODE || c.getNodeType() == Node.CDATA_SECTION_NODE) sb.append(c.getNodeValue());
        return sb.toString().trim();
    }

    /** Drops blank text and trims the rest, so the client's first-text-node reads find the words. */
    private static void trim(Node n) {
        for (Node c = n.getFirstChild(); c != null;) {
            Node next = c.getNextSibling();
            if (c.getNodeType() == Node.TEXT_NODE) {
                if (c.getNodeValue().trim().length() == 0) n.removeChild(c);
                else c.setNodeValue(c.getNodeValue().trim());
            } else if (c.getNodeType() == Node.COMMENT_NODE) {
                n.removeChild(c);
            } else {
                trim(c);
            }
            c = next;
        }
    }

    private static void write(Node n, StringBuilder sb) {
        if (n.getNodeType() == Node.TEXT_NODE) {
            sb.append(esc(n.getNodeValue()));
            return;
        }
        sb.append('<').append(n.getNodeName());
        NamedNodeMap m = n.getAttributes();
        for (int i = 0; i < m.getLength(); i++)
            sb.append(' ').append(m.item(i).getNodeName()).append("=\"").append(esc(m.item(i).getNodeValue())).append('"');
        sb.append('>');
        for (Node c = n.getFirstChild(); c != null; c = c.getNextSibling()) write(c, sb);
        sb.append("</").append(n.getNodeName()).append('>');
    }

    private static String elem(String name, String value) {
        return "<" + name + ">" + esc(value) + "</" + name + ">";
    }

    static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
