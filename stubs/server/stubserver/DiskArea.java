/*
 * Keeps every disk's folders and files, with their real bytes, in memory and serves the personal,
 * group and one-to-one chat disk paths plus the chat image lists. register must run first, since
 * it sets data and conf, which limit, canRead and the seeding read, and it builds the seed.json
 * "disk" files with their folder chains. Each request picks its disk key from the caller: "u:"
 * plus the user id, "g:" plus groupId, or "c:" plus the two chat users sorted and joined by a
 * comma, so either order gives the same disk. Uploads and copies pass through refuse, which checks
 * the per-file cap and the disk quota. Previews are drawn from byte counts rather than document
 * content.
 */
package stubserver;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Disk area: the personal disks (snap-app-pan/pfile/) and the shared disks of group chats and
 * one-to-one chats (snap-app-pan/gfile/), storing real file bytes per disk with a quota, and the
 * chat image lists (snap-app-im mobile/record/.../images).
 */
public class DiskArea {
    /** A folder or a file (with its bytes) on one disk. */
    public static class Entry {
        public String id, uid, name, parent, owner, ownerName, time, disk;
        public boolean dir;
        public byte[] bytes;

        public String type() {
            return dir || name.lastIndexOf('.') < 0 ? "" : name.substring(name.lastIndexOf('.') + 1).toLowerCase();
        }
    }

    /** every entry of every disk by id; disks: "u:userId" personal, "g:groupId" group, "c:userId,userId" one-to-one chat */
    public final Map<String, Entry> entries = new ConcurrentHashMap<>();
    /** quota of each disk in bytes; a disk not listed has the default of its kind (seed.json "disk") */
    public final Map<String, Long> limits = new ConcurrentHashMap<>();
    static final long MAX_FILE = 50L * 1024 * 1024, PAGE_BYTES = 4096;
    private final AtomicLong seq = new AtomicLong();
    private JSONObject conf;
    private Data data;

    void register(Routes routes, StubServer server) {
        data = server.data;
        conf = data.seed.optJSONObject("disk");
        try {
            JSONArray seedFiles = conf.getJSONArray("files");
            for (int i = 0; i < seedFiles.length(); i++) {
                JSONObject f = seedFiles.getJSONObject(i);
                Data.User owner = data.users.get(f.getString("creatorId"));
                String disk = f.getString("disk"), parent = "0";
                for (String folder : f.optString("folder").split("/")) {
                    if (!folder.isEmpty()) {
                        Entry d = named(disk, parent, folder, true);
                        parent = (d != null ? d : add(disk, parent, folder, true, null, owner)).id;
                    }
                }
                if (f.has("name")) {
                    add(disk, parent, f.getString("name"), false, f.getString("text").getBytes("UTF-8"), owner);
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        routes.on("/snap-app-pan/pfile/*", r -> pan(r, true));
        routes.on("/snap-app-pan/gfile/*", r -> pan(r, false));
        routes.on("/snap-app-im/mobile/record/single/images", r -> images(routes.chat, r, "user"));
        routes.on("/snap-app-im/mobile/record/group/images", r -> images(routes.chat, r, "group"));
    }

    /** The images sent in the user's chat with a peer or in a group (ChatArea's records), newest first. */
    private Object images(ChatArea chat, Req r, String type) throws Exception {
        Data.User u = r.user();
        if (u == null || !"user".equals(type) && !chat.isMember(u.id, r.get("contact", ""))) {
            return Routes.reply("-1", u == null ? "未登录" : "不是群成员");
        }
        java.util.LinkedList<JSONObject> out = new java.util.LinkedList<>();
        for (JSONObject rec : chat.conversation(u.id, type, r.get("contact", ""))) {
            JSONObject f = rec.getJSONObject("message").optJSONObject("file");
            if (f != null && "image".equals(f.optString("from"))) {
                out.addFirst(new JSONObject().put("id", f.optString("id")).put("name", f.optString("name")).put("from", "image")
                        .put("imageWidth", f.optString("imageWidth")).put("imageHeight", f.optString("imageHeight"))
                        .put("mthumbnailWidth", f.optString("mthumbnailWidth")).put("mthumbnailHeight", f.optString("mthumbnailHeight"))
                        .put("time", rec.getLong("time")));
            }
        }
        return Routes.ok("result", new JSONArray(out));
    }

    public List<Entry> list(String disk, String parent) {
        List<Entry> out = new ArrayList<>();
        for (Entry e : entries.values()) {
            if (e.disk.equals(disk) && e.parent.equals(parent)) {
                out.add(e);
            }
        }
        out.sort((a, b) -> Long.compare(Long.parseLong(a.id.substring(1)), Long.parseLong(b.id.substring(1))));
        return out;
    }

    /** The entry of the disk's folder with the given name, or null. */
    public Entry named(String disk, String parent, String name, boolean dir) {
        for (Entry e : list(disk, parent)) {
            if (e.dir == dir && e.name.equals(name)) {
                return e;
            }
        }
        return null;
    }

    /** The number of files on the disk, in all its folders. */
    public int fileCount(String disk) {
        int n = 0;
        for (Entry e : entries.values()) {
            n += e.disk.equals(disk) && !e.dir ? 1 : 0;
        }
        return n;
    }

    public long used(String disk) {
        long sum = 0;
        for (Entry e : entries.values()) {
            sum += e.disk.equals(disk) && !e.dir ? e.bytes.length : 0;
        }
        return sum;
    }

    public long limit(String disk) throws Exception {
        Long l = limits.get(disk);
        return l != null ? l : conf.getLong(disk.startsWith("u:") ? "personalLimit" : "sharedLimit");
    }

    /** The entry with this id or file uid, or null. */
    public Entry find(String id) {
        for (Entry e : entries.values()) {
            if (e.id.equals(id) || id.equals(e.uid)) {
                return e;
            }
        }
        return null;
    }

    Entry add(String disk, String parent, String name, boolean dir, byte[] bytes, Data.User owner) {
        Entry e = new Entry();
        long n = seq.incrementAndGet();
        e.id = (dir ? "d" : "f") + n;
        e.uid = dir ? null : "u" + n;
        e.disk = disk;
        e.parent = parent;
        e.name = name;
        e.dir = dir;
        e.bytes = bytes;
        e.owner = owner.id;
        e.ownerName = owner.name;
        e.time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        entries.put(e.id, e);
        return e;
    }

    private static JSONObject err(String msg) throws Exception {
        return new JSONObject().put("errcode", "-1").put("errmsg", msg);
    }

    private static JSONObject ok() throws Exception {
        return new JSONObject().put("errcode", "0").put("errmsg", "成功");
    }

    private boolean isFolder(String disk, String id) {
        Entry d = entries.get(id);
        return "0".equals(id) || d != null && d.dir && d.disk.equals(disk);
    }

    private Object pan(Req r, boolean personal) throws Exception {
        String action = r.path.substring(r.path.lastIndexOf('/') + 1);
        if ("download".equals(action)) {
            return download(r);
        }
        Data.User u = r.user();
        if (u == null) {
            return err("未登录");
        }
        String disk = personal ? "u:" + u.id : r.get("groupId") != null ? "g:" + r.get("groupId")
                : "c:" + String.join(",", new java.util.TreeSet<>(Arrays.asList(r.get("user1", ""), r.get("user2", ""))));
        switch (action) {
            case "filelist": {
                String parent = r.get("parentId", "0");
                if (!isFolder(disk, parent)) {
                    return err("文件夹不存在");
                }
                JSONArray dirs = new JSONArray(), files = new JSONArray();
                for (Entry e : list(disk, parent)) {
                    if (e.dir) {
                        dirs.put(new JSONObject().put("fileAmount", String.valueOf(list(disk, e.id).size())).put("id", e.id)
                                .put("name", e.name).put("orderNumber", String.valueOf(dirs.length())).put("owner", e.owner)
                                .put("creator", e.ownerName).put("parent", e.parent));
                    } else {
                        files.put(fileJson(e));
                    }
                }
                return ok().put("sizeLimit", limit(disk)).put("totalUsed", used(disk)).put("dir", dirs).put("file", files);
            }
            case "createdir": {
                String name = Req.decode(r.get("dirName", "")).trim(), parent = r.get("parentId", "0");
                if (name.isEmpty() || !isFolder(disk, parent)) {
                    return err(name.isEmpty() ? "文件夹名称不能为空" : "文件夹不存在");
                }
                if (named(disk, parent, name, true) != null) {
                    return err("已存在同名文件夹");
                }
                add(disk, parent, name, true, null, u);
                return ok();
            }
            case "simpleupload": {
                byte[] bytes = r.files.get("mfiles");
                String parent = r.get("pathId", "0");
                if (bytes == null || !isFolder(disk, parent)) {
                    return err(bytes == null ? "没有上传的文件" : "文件夹不存在");
                }
                String refused = refuse(disk, bytes.length);
                if (refused != null) {
                    return err(refused);
                }
                add(disk, parent, r.fileNames.get("mfiles"), false, bytes, u);
                return ok();
            }
            case "uploadfile":
            case "uploadimage": {
                // copies a file the user can see (a group file to the personal disk, a personal file to a chat's disk)
                Entry src = find(r.get("id", ""));
                String parent = r.get("pathId", "0");
                if (src == null || src.dir || !canRead(u, src) || !isFolder(disk, parent)) {
                    return err(src == null || src.dir ? "文件不存在" : "无权操作该文件");
                }
                String refused = refuse(disk, src.bytes.length);
                if (refused != null) {
                    return err(refused);
                }
                Entry copy = add(disk, parent, Req.decode(r.get("filename", src.name)), false, src.bytes, u);
                return ok().put("uid", copy.uid).put("id", copy.id);
            }
            case "fileInfo": {
                Entry e = find(r.get("id", ""));
                return e == null || e.dir || !canRead(u, e) ? err("文件不存在") : ok().put("file", fileJson(e));
            }
            case "obtainfilepages": {
                Entry e = find(r.get("id", ""));
                if (e == null || e.dir || !canRead(u, e) || !OFFICE.contains(e.type())) {
                    return Routes.reply("-1", e == null || e.dir ? "文件不存在" : "该文件不支持预览");
                }
                return Routes.ok("pages", pages(e));
            }
            default:
                return change(action, r, u, disk);
        }
    }

    static final List<String> OFFICE = Arrays.asList("pdf", "doc", "docx", "xls", "xlsx", "ppt", "pptx");

    static long pages(Entry e) {
        // Page counts come from the byte length alone: 4096 bytes a page and never fewer than one,
        // so a 5000-byte file has (5000 + 4095) / 4096 = 2 pages, and an empty file still has page
        // 0.
        return Math.max(1, (e.bytes.length + PAGE_BYTES - 1) / PAGE_BYTES);
    }

    /** rename, move and delete of files and folders, one or several */
    private Object change(String action, Req r, Data.User u, String disk) throws Exception {
        boolean many = action.startsWith("m") && !"move".equals(action) && !"movedir".equals(action);
        String base = many ? action.substring(1) : action;
        boolean dir = base.endsWith("dir");
        String key = dir ? (many ? "pathIds" : "pathId") : (many ? "ids" : "id");
        List<Entry> targets = new ArrayList<>();
        for (String id : r.get(key, "").split(",")) {
            Entry e = id.isEmpty() ? null : find(id);
            if (e == null && !id.isEmpty() || e != null && e.dir != dir) {
                return err(dir ? "文件夹不存在" : "文件不存在");
            }
            if (e != null && !canChange(u, e)) {
                return err("无权操作该文件");
            }
            if (e != null) {
                targets.add(e);
            }
        }
        if (targets.isEmpty() && !many || !Arrays.asList("rename", "renamedir", "move", "movedir", "delete", "deletedir").contains(base)) {
            return err(targets.isEmpty() ? "文件不存在" : "不支持的操作");
        }
        if (base.startsWith("rename")) {
            String name = Req.decode(r.get(dir ? "dirName" : "filename", "")).trim();
            if (name.isEmpty() || dir && named(targets.get(0).disk, targets.get(0).parent, name, true) != null) {
                return err(name.isEmpty() ? "名称不能为空" : "已存在同名文件夹");
            }
            targets.get(0).name = name;
        } else if (base.startsWith("move")) {
            String to = r.get(dir ? "parentId" : "pathId", "0");
            for (Entry e : targets) {
                if (!isFolder(e.disk, to)) {
                    return err("目标文件夹不存在");
                }
                for (Entry p = entries.get(to); p != null; p = entries.get(p.parent)) {
                    if (p == e) {
                        return err("不能移动到自身或其子文件夹");
                    }
                }
            }
            for (Entry e : targets) {
                e.parent = to;
            }
        } else {
            for (Entry e : targets) {
                remove(e);
            }
        }
        return ok();
    }

    private void remove(Entry e) {
        entries.remove(e.id);
        for (Entry c : list(e.disk, e.id)) {
            remove(c);
        }
    }

    /** Why a file of this size can't go on the disk, or null. */
    private String refuse(String disk, long size) throws Exception {
        return size > MAX_FILE ? "文件大小超过限制" : used(disk) + size > limit(disk) ? "网盘空间不足" : null;
    }

    /** Personal disks are their owner's; group disks their members'; one-to-one chat disks the pair's. */
    private boolean canRead(Data.User u, Entry e) throws Exception {
        if (e.disk.startsWith("u:") || e.disk.startsWith("c:")) {
            return Arrays.asList(e.disk.substring(2).split(",")).contains(u.id);
        }
        JSONObject g = data.group(e.disk.substring(2));
        return g == null || Data.isMember(g, u.id);
    }

    /** On a shared disk only its uploader changes an entry. */
    private boolean canChange(Data.User u, Entry e) throws Exception {
        return canRead(u, e) && (e.disk.startsWith("u:") || e.owner.equals(u.id));
    }

    private static JSONObject fileJson(Entry e) throws Exception {
        // Some fields are fixed rather than stored: compressed is always "0" and description
        // always empty, and preview is "1" by file extension alone, whatever the bytes hold.
        return new JSONObject().put("compressed", "0").put("description", "").put("id", e.id).put("uid", e.uid)
                .put("name", e.name).put("owner", e.owner).put("path", e.parent)
                .put("preview", OFFICE.contains(e.type()) ? "1" : "0").put("publisherName", e.ownerName)
                .put("sizeInBytes", String.valueOf(e.bytes.length)).put("type", e.type()).put("uploadTime", e.time);
    }

    /** download?id=uid: the file's bytes; with thumbnail=1 an image file's own bytes or, with page=N, that preview page. */
    private Object download(Req r) throws Exception {
        Entry e = find(r.get("id", ""));
        boolean thumb = "1".equals(r.get("thumbnail"));
        String page = r.get("page");
        if (e == null || e.dir || (r.user() != null && !canRead(r.user(), e))
                || thumb && (page != null ? !OFFICE.contains(e.type()) || Long.parseLong(page) >= pages(e) : !IMAGES.contains(e.type()))) {
            return new Routes.Reply(404, "text/plain", "文件不存在".getBytes("UTF-8"));
        }
        if (page != null) {
            return new Routes.Reply(200, "image/png", pagePng(e, Integer.parseInt(page)));
        }
        // Image thumbnails are not scaled: the full stored bytes come back, with a content type
        // built from the extension, such as image/jpg.
        return new Routes.Reply(200, IMAGES.contains(e.type()) ? "image/" + e.type() : "application/octet-stream", e.bytes);
    }

    static final List<String> IMAGES = Arrays.asList("png", "jpg", "jpeg", "gif", "bmp");

    /** A preview page (PNG, grey scale): a white sheet with one grey line for every 64 bytes of that page of the file. */
    static byte[] pagePng(Entry e, int page) throws Exception {
        // Previews show no real content: each page is a fixed 210 by 297 greyscale sheet whose
        // grey bars only count bytes; page 1 of a 5000-byte file holds 904 bytes, so (904 + 63) /
        // 64 = 15 bars, each 2 rows high, every 4 rows from row 20.
        int w = 210, h = 297;
        long lines = (Math.min(PAGE_BYTES, e.bytes.length - page * PAGE_BYTES) + 63) / 64;
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < h; y++) {
            raw.write(0);
            boolean line = y >= 20 && y < 20 + lines * 4 && (y - 20) % 4 < 2;
            for (int x = 0; x < w; x++) {
                raw.write(line && x >= 20 && x < 190 ? 128 : 255);
            }
        }
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        try (java.util.zip.DeflaterOutputStream d = new java.util.zip.DeflaterOutputStream(z)) {
            d.write(raw.toByteArray());
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[]{(byte) 137, 80, 78, 71, 13, 10, 26, 10});
        chunk(png, "IHDR", java.nio.ByteBuffer.allocate(13).putInt(w).putInt(h).put((byte) 8).put((byte) 0).array());
        chunk(png, "IDAT", z.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] body) throws Exception {
        java.util.zip.CRC32 crc = new java.util.zip.CRC32();
        crc.update(type.getBytes("US-ASCII"));
        crc.update(body);
        out.write(java.nio.ByteBuffer.allocate(4).putInt(body.length).array());
        out.write(type.getBytes("US-ASCII"));
        out.write(body);
        out.write(java.nio.ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
