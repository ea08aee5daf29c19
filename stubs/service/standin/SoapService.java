// Stand-in for the app's SOAP service: the .NET-style web service (GetDataInfo, ExecuteNonQuery, upLoadPic,
// the four logins) running the app's SQL for real on H2 in MSSQLServer mode, plus a plain file server.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class SoapService {
    private static final String SOAP_ENV = "http://schemas.xmlsoap.org/soap/envelope/";
    private static final String TEMPURI = "http://tempuri.org/";
    private static final AtomicInteger DB_COUNTER = new AtomicInteger();

    private final HttpServer server;
    private final ExecutorService pool;
    private final Connection conn;
    private volatile File files;
    private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

    private SoapService(int port) throws IOException, SQLException {
        conn = DriverManager.getConnection("jdbc:h2:mem:standin" + DB_COUNTER.incrementAndGet()
                + ";DB_CLOSE_DELAY=-1;MODE=MSSQLServer;DATABASE_TO_UPPER=FALSE;"
                + "CASE_INSENSITIVE_IDENTIFIERS=TRUE;IGNORECASE=TRUE", "sa", "");
        createSchema();
        files = Files.createTempDirectory("standin-files").toFile();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/", this::handle);
        pool = Executors.newFixedThreadPool(4);
        server.setExecutor(pool);
        server.start();
    }

    /** Starts the service on 127.0.0.1:port (0 = any free port, see {@link #port()}). */
    public static SoapService start(int port) throws IOException, SQLException {
        return new SoapService(port);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
        synchronized (conn) {
            try (Statement st = conn.createStatement()) {
                st.execute("SHUTDOWN");
            } catch (SQLException ignored) {
                // already closed
            }
            try {
                conn.close();
            } catch (SQLException ignored) {
                // nothing to do
            }
        }
    }

    /** Root of the served files: GET /a/b/c is the file {@code files()/a/b/c}; upLoadPic writes to files()/waoszjg/File/ssp/. */
    public File files() {
        return files;
    }

    public void setFiles(File root) {
        root.mkdirs();
        files = root;
    }

    /** The H2 connection (shared with the service; synchronize on it if you use it while the app runs). */
    public Connection connection() {
        return conn;
    }

    /** Runs one statement with JDBC parameters; returns the update count (0 for a query). */
    public int execute(String sql, Object... params) throws SQLException {
        synchronized (conn) {
            try (PreparedStatement ps = conn.prepareStatement(sql)) {
                for (int i = 0; i < params.length; i++) {
                    ps.setObject(i + 1, params[i]);
                }
                return ps.execute() ? 0 : Math.max(ps.getUpdateCount(), 0);
            }
        }
    }

    /** Runs a query with JDBC parameters; rows as label → value maps, in order. */
    public List<Map<String, Object>> query(String sql, Object... params) throws SQLException {
        synchronized (conn) {
            try (PreparedStatement ps = conn.prepareStatement(sql)) {
                for (int i = 0; i < params.length; i++) {
                    ps.setObject(i + 1, params[i]);
                }
                List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
                try (ResultSet rs = ps.executeQuery()) {
                    ResultSetMetaData md = rs.getMetaData();
                    while (rs.next()) {
                        Map<String, Object> row = new LinkedHashMap<String, Object>();
                        for (int c = 1; c <= md.getColumnCount(); c++) {
                            row.put(md.getColumnLabel(c), rs.getObject(c));
                        }
                        rows.add(row);
                    }
                }
                return rows;
            }
        }
    }

    /** Drops every table and recreates the schema (all tables empty). */
    public void reset() throws SQLException {
        synchronized (conn) {
            try (Statement st = conn.createStatement()) {
                st.execute("DROP ALL OBJECTS");
            }
            createSchema();
        }
        requests.clear();
    }

    /** Every SOAP call received so far, as "Method param=value; ..." (cleared by reset()). */
    public List<String> requests() {
        synchronized (requests) {
            return new ArrayList<String>(requests);
        }
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8085;
        SoapService s = start(port);
        if (args.length > 1) {
            s.setFiles(new File(args[1]));
        }
        System.out.println("stand-in SOAP service on http://127.0.0.1:" + s.port()
                + "/waoszjg/Service.asmx (and any *.asmx); files from " + s.files().getAbsolutePath());
        Thread.currentThread().join();
    }

    // ---- schema ---------------------------------------------------------------------------------

    private void createSchema() throws SQLException {
        String text = readSchema();
        synchronized (conn) {
            try (Statement st = conn.createStatement()) {
                StringBuilder cur = new StringBuilder();
                for (String line : text.split("\r?\n")) {
                    if (line.trim().equals("/")) {
                        if (cur.toString().trim().length() > 0) {
                            st.execute(cur.toString());
                        }
                        cur.setLength(0);
                    } else if (!line.trim().startsWith("--")) {
                        cur.append(line).append('\n');
                    }
                }
                if (cur.toString().trim().length() > 0) {
                    st.execute(cur.toString());
                }
            }
        }
    }

    private static String readSchema() {
        try {
            InputStream in = SoapService.class.getResourceAsStream("schema.sql");
            if (in != null) {
                return new String(readAll(in), StandardCharsets.UTF_8);
            }
            File f = new File("stubs/service/standin/schema.sql"); // run from the project root
            return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException("schema.sql not found beside standin.SoapService", e);
        }
    }

    // ---- HTTP -----------------------------------------------------------------------------------

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath();
            if ("POST".equalsIgnoreCase(ex.getRequestMethod()) && path.toLowerCase().endsWith(".asmx")) {
                handleSoap(ex);
            } else if ("GET".equalsIgnoreCase(ex.getRequestMethod()) || "HEAD".equalsIgnoreCase(ex.getRequestMethod())) {
                handleFile(ex, decodePath(path));
            } else {
                send(ex, 405, "text/plain; charset=utf-8", "method not allowed".getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        // no keep-alive: a pooled connection would outlive this instance and be reset under the next one on the port
        ex.getResponseHeaders().set("Connection", "close");
        boolean head = "HEAD".equalsIgnoreCase(ex.getRequestMethod());
        ex.sendResponseHeaders(status, head ? -1 : (body.length == 0 ? -1 : body.length));
        if (!head && body.length > 0) {
            OutputStream out = ex.getResponseBody();
            out.write(body);
            out.close();
        }
    }

    /** Percent-decodes a raw path as UTF-8; raw non-ASCII characters are taken as the bytes they arrived as. */
    static String decodePath(String raw) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        for (int i = 0; i < raw.length(); i++) {
            char ch = raw.charAt(i);
            if (ch == '%' && i + 2 < raw.length()
                    && Character.digit(raw.charAt(i + 1), 16) >= 0 && Character.digit(raw.charAt(i + 2), 16) >= 0) {
                bytes.write(Integer.parseInt(raw.substring(i + 1, i + 3), 16));
                i += 2;
            } else if (ch < 0x100) {
                bytes.write(ch);
            } else {
                byte[] b = String.valueOf(ch).getBytes(StandardCharsets.UTF_8);
                bytes.write(b, 0, b.length);
            }
        }
        return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
    }

    private void handleFile(HttpExchange ex, String path) throws IOException {
        File root = files.getCanonicalFile();
        File f = new File(root, path).getCanonicalFile();
        if (!f.toPath().startsWith(root.toPath()) || !f.isFile()) {
            send(ex, 404, "text/plain; charset=utf-8", ("not found: " + path).getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(ex, 200, contentType(f.getName()), Files.readAllBytes(f.toPath()));
    }

    private static String contentType(String name) {
        String n = name.toLowerCase();
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) return "image/jpeg";
        if (n.endsWith(".png")) return "image/png";
        if (n.endsWith(".gif")) return "image/gif";
        if (n.endsWith(".pdf")) return "application/pdf";
        if (n.endsWith(".doc")) return "application/msword";
        if (n.endsWith(".docx")) return "application/vnd.openxmlformats-officedocument.wordprocessingml.document";
        if (n.endsWith(".apk")) return "application/vnd.android.package-archive";
        if (n.endsWith(".html") || n.endsWith(".htm")) return "text/html; charset=utf-8";
        if (n.endsWith(".txt")) return "text/plain; charset=utf-8";
        return "application/octet-stream";
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                bos.write(buf, 0, n);
            }
            return bos.toByteArray();
        } finally {
            in.close();
        }
    }

    // ---- SOAP -----------------------------------------------------------------------------------

    private void handleSoap(HttpExchange ex) throws IOException {
        String method;
        Map<String, String> params = new HashMap<String, String>();
        StringBuilder log = new StringBuilder();
        try {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            dbf.setNamespaceAware(true);
            dbf.setExpandEntityReferences(false);
            Document doc = dbf.newDocumentBuilder().parse(new java.io.ByteArrayInputStream(readAll(ex.getRequestBody())));
            Element body = firstChild(doc.getDocumentElement(), "Body");
            Element call = body == null ? null : firstChild(body, null);
            if (call == null) {
                sendFault(ex, "soap:Client", "no method element in the SOAP Body");
                return;
            }
            // The method comes from the Body's first element, and the SOAPAction header is never
            // read. An ASP.NET web service routes a SOAP 1.1 call by that header by default, so a
            // call whose header and body disagree is served by the body here.
            method = localName(call).trim();
            log.append(method);
            for (Node n = call.getFirstChild(); n != null; n = n.getNextSibling()) {
                if (n instanceof Element) {
                    String name = localName((Element) n).trim();
                    String value = n.getTextContent();
                    params.put(name, value);
                    log.append(' ').append(name).append('=').append(value).append(';');
                }
            }
        } catch (Exception e) {
            sendFault(ex, "soap:Client", "bad request: " + e);
            return;
        }
        requests.add(log.toString());

        String result; // inner XML of <XxxResult>
        switch (method) {
            case "GetDataInfo": {
                String sql = params.get("sql");
                if (sql == null) {
                    sql = "select " + nz(params.get("ziduan")) + " from " + nz(params.get("tabs"));
                }
                result = dataSet(sql);
                break;
            }
            case "ExecuteNonQuery":
                result = String.valueOf(executeNonQuery(nz(params.get("sql"))));
                break;
            case "upLoadPic":
                result = upLoadPic(params.get("image"), params.get("name"));
                break;
            case "GetConfirmUser":
                result = login("grid_user", "username", "pwd", params,
                        "name", "nickName", "AreaID", "userid", "id");
                break;
            case "GetConfirmMainUser":
                result = login("enforce_user", "username", "pwd", params,
                        "name", "nickName", "AreaID", "userid", "id");
                break;
            case "GetConfirmComUser":
                result = login("com_user", "单位名称", "密码", params, "单位名称", "单位代码", "密码");
                break;
            case "GetConfirmXjUser":
                result = login("xj_user", "username", "pwd", params, "xj_userID", "xj_usercomCode", "xj_userdept");
                break;
            default:
                sendFault(ex, "soap:Client", "Server did not recognize the value of HTTP Header SOAPAction: " + method);
                return;
        }
        String xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                + "<soap:Envelope xmlns:soap=\"" + SOAP_ENV + "\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\""
                + " xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"><soap:Body>"
                + "<" + method + "Response xmlns=\"" + TEMPURI + "\"><" + method + "Result>" + result
                + "</" + method + "Result></" + method + "Response></soap:Body></soap:Envelope>";
        send(ex, 200, "text/xml; charset=utf-8", xml.getBytes(StandardCharsets.UTF_8));
    }

    private static void sendFault(HttpExchange ex, String code, String text) throws IOException {
        String xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                + "<soap:Envelope xmlns:soap=\"" + SOAP_ENV + "\"><soap:Body><soap:Fault><faultcode>" + esc(code)
                + "</faultcode><faultstring>" + esc(text) + "</faultstring><detail/></soap:Fault></soap:Body></soap:Envelope>";
        send(ex, 500, "text/xml; charset=utf-8", xml.getBytes(StandardCharsets.UTF_8));
    }

    private static Element firstChild(Element parent, String localName) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && (localName == null || localName.equals(localName((Element) n)))) {
                return (Element) n;
            }
        }
        return null;
    }

    private static String localName(Element e) {
        return e.getLocalName() != null ? e.getLocalName() : e.getNodeName();
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }

    // ---- methods --------------------------------------------------------------------------------

    /** Runs a query; the rows as NewDataSet/Table; any error (or no result set) gives an empty NewDataSet. */
    private String dataSet(String sql) {
        String h2 = rewrite(sql);
        synchronized (conn) {
            try (Statement st = conn.createStatement()) {
                // Only the first result is read. A batch that begins with something other than a
                // query gives an empty NewDataSet, and any later result sets are dropped, while
                // SQL Server returns every result set of the batch.
                if (!st.execute(h2)) {
                    return "<NewDataSet xmlns=\"\"/>";
                }
                try (ResultSet rs = st.getResultSet()) {
                    ResultSetMetaData md = rs.getMetaData();
                    int cols = md.getColumnCount();
                    String[] names = new String[cols + 1];
                    int unnamed = 0;
                    for (int c = 1; c <= cols; c++) {
                        String label = md.getColumnLabel(c);
                        // A label that is not a plain XML name, such as one with a space, also
                        // becomes ColumnN here. A .NET DataSet keeps such a name and writes it
                        // encoded, "a b" as a_x0020_b.
                        names[c] = isXmlName(label) ? label : "Column" + (++unnamed);
                    }
                    StringBuilder sb = new StringBuilder();
                    int rows = 0;
                    while (rs.next()) {
                        rows++;
                        StringBuilder row = new StringBuilder();
                        for (int c = 1; c <= cols; c++) {
                            String v = text(rs.getObject(c));
                            if (v != null) {
                                element(row, names[c], v);
                            }
                        }
                        sb.append(row.length() == 0 ? "<Table/>" : "<Table>" + row + "</Table>");
                    }
                    if (rows == 0) {
                        return "<NewDataSet xmlns=\"\"/>";
                    }
                    return "<NewDataSet xmlns=\"\">" + sb + "</NewDataSet>";
                }
            } catch (SQLException e) {
                System.err.println("stand-in GetDataInfo failed: " + e.getMessage() + "\n  sql: " + sql
                        + (h2.equals(sql) ? "" : "\n  as:  " + h2));
                return "<NewDataSet xmlns=\"\"/>";
            }
        }
    }

    /** Runs a batch in one transaction; the sum of update counts, or 0 on any error. */
    private int executeNonQuery(String sql) {
        try {
            return runBatch(sql);
        } catch (SQLException e) {
            // SQL Server reads '' as 1900-01-01 in a datetime; H2 refuses it. Retry with NULL there.
            if (sql.contains("''")) {
                try {
                    // The retry turns every '' in the batch into NULL, including the ones meant
                    // for text columns, which SQL Server would store as ''. Each attempt runs as
                    // one transaction, so the failed first attempt leaves nothing behind.
                    return runBatch(replaceEmptyLiterals(sql));
                } catch (SQLException ignored) {
                    // report the original error
                }
            }
            System.err.println("stand-in ExecuteNonQuery failed: " + e.getMessage() + "\n  sql: " + sql);
            return 0;
        }
    }

    private int runBatch(String sql) throws SQLException {
        List<String> parts = splitBatch(rewrite(sql));
        synchronized (conn) {
            boolean auto = conn.getAutoCommit();
            // The whole batch commits or rolls back as one here. SQL Server in autocommit mode
            // commits each statement of a batch by itself, so there a failing statement leaves the
            // earlier ones applied.
            conn.setAutoCommit(false);
            try (Statement st = conn.createStatement()) {
                int sum = 0;
                for (String part : parts) {
                    if (!st.execute(part)) {
                        sum += Math.max(st.getUpdateCount(), 0);
                    }
                }
                conn.commit();
                return sum;
            } catch (SQLException e) {
                conn.rollback();
                throw e;
            } finally {
                conn.setAutoCommit(auto);
            }
        }
    }

    private String upLoadPic(String image, String name) {
        if (image == null || name == null) {
            return "false";
        }
        String base = name.replace('\\', '/');
        base = base.substring(base.lastIndexOf('/') + 1).trim();
        if (base.isEmpty() || base.equals(".") || base.equals("..")) {
            return "false";
        }
        try {
            byte[] data = Base64.getMimeDecoder().decode(image);
            File dir = new File(files, "waoszjg/File/ssp");
            dir.mkdirs();
            Files.write(new File(dir, base).toPath(), data);
            return "true";
        } catch (IllegalArgumentException | IOException e) {
            System.err.println("stand-in upLoadPic failed: " + e);
            return "false";
        }
    }

    /**
     * One row: type 0 (no such user), 2 (wrong password) or 1 with the given fields (a NULL field is sent
     * as an empty element, so the client's direct getProperty never misses it).
     */
    private String login(String table, String userCol, String pwdCol, Map<String, String> params, String... fields) {
        String user = nz(params.get("username"));
        String pwd = nz(params.get("pwd"));
        StringBuilder cols = new StringBuilder(pwdCol);
        for (String f : fields) {
            cols.append(", ").append(f);
        }
        synchronized (conn) {
            try (PreparedStatement ps = conn.prepareStatement(
                    "select " + cols + " from " + table + " where " + userCol + " = ?")) {
                ps.setString(1, user);
                try (ResultSet rs = ps.executeQuery()) {
                    if (!rs.next()) {
                        return "<NewDataSet xmlns=\"\"><Table><type>0</type></Table></NewDataSet>";
                    }
                    if (!pwd.equals(nz(rs.getString(1)))) {
                        return "<NewDataSet xmlns=\"\"><Table><type>2</type></Table></NewDataSet>";
                    }
                    StringBuilder row = new StringBuilder("<type>1</type>");
                    for (int i = 0; i < fields.length; i++) {
                        element(row, fields[i], nz(text(rs.getObject(i + 2))));
                    }
                    return "<NewDataSet xmlns=\"\"><Table>" + row + "</Table></NewDataSet>";
                }
            } catch (SQLException e) {
                System.err.println("stand-in login on " + table + " failed: " + e.getMessage());
                return "<NewDataSet xmlns=\"\"><Table><type>0</type></Table></NewDataSet>";
            }
        }
    }

    // ---- values and XML ----------------------------------------------------------------------------

    private static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");

    /** The text .NET would write for a value; null for SQL NULL. */
    private static String text(Object v) throws SQLException {
        if (v == null) {
            return null;
        }
        if (v instanceof java.sql.Timestamp) {
            // The fraction of a second is dropped and no UTC offset is written. A .NET DataSet
            // writes a DateTime with its fraction when that is not zero and, by default, with the
            // local offset.
            return ((java.sql.Timestamp) v).toLocalDateTime().format(ISO);
        }
        if (v instanceof java.sql.Date) {
            // As with timestamps, dates here carry no UTC offset, unlike a .NET DataSet's DateTime
            // text.
            return new SimpleDateFormat("yyyy-MM-dd'T'00:00:00").format((java.sql.Date) v);
        }
        if (v instanceof java.sql.Time) {
            return v.toString();
        }
        if (v instanceof LocalDateTime) {
            return ((LocalDateTime) v).format(ISO);
        }
        if (v instanceof OffsetDateTime) {
            return ((OffsetDateTime) v).toLocalDateTime().format(ISO);
        }
        if (v instanceof Boolean) {
            return ((Boolean) v) ? "true" : "false";
        }
        if (v instanceof java.math.BigDecimal) {
            return ((java.math.BigDecimal) v).toPlainString();
        }
        if (v instanceof byte[]) {
            return Base64.getEncoder().encodeToString((byte[]) v);
        }
        if (v instanceof Clob) {
            Clob c = (Clob) v;
            return c.getSubString(1, (int) c.length());
        }
        return v.toString();
    }

    private static void element(StringBuilder sb, String name, String value) {
        if (value.isEmpty()) {
            sb.append('<').append(name).append("/>");
        } else {
            sb.append('<').append(name).append('>').append(esc(value)).append("</").append(name).append('>');
        }
    }

    private static String esc(String s) {
        StringBuilder sb = new StringBuilder(s.length() + 16);
        for (int i = 0; i < s.length(); i++) {
            char ch = s.charAt(i);
            switch (ch) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '\r': sb.append("&#xD;"); break;
                default:
                    if (ch < 0x20 && ch != '\n' && ch != '\t') {
                        break; // not allowed in XML 1.0
                    }
                    sb.append(ch);
            }
        }
        return sb.toString();
    }

    private static boolean isXmlName(String s) {
        if (s == null || s.isEmpty()) {
            return false;
        }
        char first = s.charAt(0);
        if (!(Character.isLetter(first) || first == '_')) {
            return false;
        }
        for (int i = 1; i < s.length(); i++) {
            char ch = s.charAt(i);
            if (!(Character.isLetterOrDigit(ch) || ch == '_' || ch == '-' || ch == '.')) {
                return false;
            }
        }
        return true;
    }

    // ---- T-SQL → H2 rewrites (outside string literals) ----------------------------------------------

    /** Applies the rewrites SQL Server would not need: "> =" / "< =" joined, CONVERT's style argument dropped. */
    static String rewrite(String sql) {
        return rewriteConvert(joinOperators(sql));
    }

    private static final Pattern SPACED_OP = Pattern.compile("([<>!])\\s+=");

    static String joinOperators(String sql) {
        StringBuilder out = new StringBuilder();
        int i = 0;
        while (i < sql.length()) {
            int q = sql.indexOf('\'', i);
            int end = q < 0 ? sql.length() : q;
            Matcher m = SPACED_OP.matcher(sql.substring(i, end));
            out.append(m.replaceAll("$1="));
            if (q < 0) {
                break;
            }
            int close = literalEnd(sql, q);
            out.append(sql, q, close);
            i = close;
        }
        return out.toString();
    }

    /** Index just past the literal that starts at the quote at q ('' inside is an escaped quote). */
    private static int literalEnd(String s, int q) {
        int i = q + 1;
        while (i < s.length()) {
            if (s.charAt(i) == '\'') {
                if (i + 1 < s.length() && s.charAt(i + 1) == '\'') {
                    i += 2;
                    continue;
                }
                return i + 1;
            }
            i++;
        }
        return s.length();
    }

    private static final Pattern CONVERT = Pattern.compile("(?i)\\bconvert\\s*\\(");
    private static final Pattern TYPE_LEN = Pattern.compile("(?is)\\s*(\\w+)\\s*(?:\\(\\s*(\\d+|max)\\s*\\))?\\s*");

    /** CONVERT(T(n), e, style) → CONVERT(T', e): 23 → varchar(10), 120/20 → varchar(min(n,19)), 121/21 → 23 chars. */
    static String rewriteConvert(String sql) {
        StringBuilder out = new StringBuilder();
        int i = 0;
        while (i < sql.length()) {
            char ch = sql.charAt(i);
            if (ch == '\'') {
                int close = literalEnd(sql, i);
                out.append(sql, i, close);
                i = close;
                continue;
            }
            Matcher m = CONVERT.matcher(sql);
            m.region(i, sql.length());
            if (m.lookingAt() && (i == 0 || !isWordChar(sql.charAt(i - 1)))) {
                int open = m.end() - 1;
                int close = matchingParen(sql, open);
                List<String> args = splitTopLevel(sql.substring(open + 1, close), ',');
                if (close < sql.length() && args.size() == 3 && args.get(2).trim().matches("\\d+")) {
                    int style = Integer.parseInt(args.get(2).trim());
                    String type = args.get(0);
                    Matcher t = TYPE_LEN.matcher(type);
                    if (t.matches()) {
                        String base = t.group(1);
                        int n = t.group(2) == null || t.group(2).equalsIgnoreCase("max") ? 8000 : Integer.parseInt(t.group(2));
                        // The style number itself is dropped, so H2 converts the value its own way
                        // and the result is only cut to the length. SQL Server formats by style
                        // instead: 23 as yyyy-mm-dd, 120 as yyyy-mm-dd hh:mi:ss and 121 as
                        // yyyy-mm-dd hh:mi:ss.mmm. For any other style, only the declared type is
                        // kept here.
                        if (style == 23) {
                            type = "varchar(10)";
                        } else if (style == 120 || style == 20) {
                            type = "varchar(" + Math.min(n, 19) + ")";
                        } else if (style == 121 || style == 21) {
                            type = "varchar(" + Math.min(n, 23) + ")";
                        } else {
                            type = base + (t.group(2) == null ? "" : "(" + t.group(2) + ")");
                        }
                    }
                    out.append("convert(").append(type).append(", ").append(rewriteConvert(args.get(1))).append(')');
                } else {
                    out.append(sql, i, open + 1).append(rewriteConvert(sql.substring(open + 1, Math.min(close, sql.length()))));
                    if (close < sql.length()) {
                        out.append(')');
                    }
                }
                i = Math.min(close + 1, sql.length());
                continue;
            }
            out.append(ch);
            i++;
        }
        return out.toString();
    }

    private static boolean isWordChar(char ch) {
        return Character.isLetterOrDigit(ch) || ch == '_';
    }

    /** Index of the ')' matching the '(' at open, skipping literals; s.length() if unbalanced. */
    private static int matchingParen(String s, int open) {
        int depth = 0;
        int i = open;
        while (i < s.length()) {
            char ch = s.charAt(i);
            if (ch == '\'') {
                i = literalEnd(s, i);
                continue;
            }
            if (ch == '(') {
                depth++;
            } else if (ch == ')') {
                depth--;
                if (depth == 0) {
                    return i;
                }
            }
            i++;
        }
        return s.length();
    }

    private static List<String> splitTopLevel(String s, char sep) {
        List<String> parts = new ArrayList<String>();
        int depth = 0;
        int start = 0;
        int i = 0;
        while (i < s.length()) {
            char ch = s.charAt(i);
            if (ch == '\'') {
                i = literalEnd(s, i);
                continue;
            }
            if (ch == '(') {
                depth++;
            } else if (ch == ')') {
                depth--;
            } else if (ch == sep && depth == 0) {
                parts.add(s.substring(start, i));
                start = i + 1;
            }
            i++;
        }
        parts.add(s.substring(start));
        return parts;
    }

    private static final String[] BATCH_STARTS = {"insert", "update", "delete"};

    /** Splits a T-SQL batch at ';' and before each top-level INSERT/UPDATE/DELETE that does not start it. */
    static List<String> splitBatch(String sql) {
        List<String> parts = new ArrayList<String>();
        int depth = 0;
        int start = 0;
        int i = 0;
        while (i < sql.length()) {
            char ch = sql.charAt(i);
            if (ch == '\'') {
                i = literalEnd(sql, i);
                continue;
            }
            if (ch == '(') {
                depth++;
            } else if (ch == ')') {
                depth--;
            } else if (ch == ';' && depth == 0) {
                addPart(parts, sql.substring(start, i));
                start = i + 1;
            } else if (depth == 0 && (i == 0 || !isWordChar(sql.charAt(i - 1)))) {
                for (String kw : BATCH_STARTS) {
                    int e = i + kw.length();
                    if (sql.regionMatches(true, i, kw, 0, kw.length())
                            && (e == sql.length() || !isWordChar(sql.charAt(e)))
                            && sql.substring(start, i).trim().length() > 0
                            && !NOT_A_START.contains(previousWord(sql, i))) {
                        addPart(parts, sql.substring(start, i));
                        start = i;
                        break;
                    }
                }
            }
            i++;
        }
        addPart(parts, sql.substring(start));
        return parts;
    }

    /** Words after which INSERT/UPDATE/DELETE do not begin a statement (ON DELETE, FOR UPDATE, THEN UPDATE, ...). */
    private static final List<String> NOT_A_START =
            java.util.Arrays.asList("on", "for", "then", "of", "after", "before", "instead");

    private static String previousWord(String s, int i) {
        int e = i;
        while (e > 0 && Character.isWhitespace(s.charAt(e - 1))) {
            e--;
        }
        int b = e;
        while (b > 0 && isWordChar(s.charAt(b - 1))) {
            b--;
        }
        return s.substring(b, e).toLowerCase();
    }

    private static void addPart(List<String> parts, String s) {
        if (s.trim().length() > 0) {
            parts.add(s);
        }
    }

    /** '' → NULL outside of other literals (the retry for '' into a datetime column). */
    private static String replaceEmptyLiterals(String sql) {
        StringBuilder out = new StringBuilder();
        int i = 0;
        while (i < sql.length()) {
            char ch = sql.charAt(i);
            if (ch == '\'') {
                int close = literalEnd(sql, i);
                String lit = sql.substring(i, close);
                out.append(lit.equals("''") ? "NULL" : lit);
                i = close;
                continue;
            }
            out.append(ch);
            i++;
        }
        return out.toString();
    }
}
