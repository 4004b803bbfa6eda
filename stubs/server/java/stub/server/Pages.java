// Stand-in for the app's HTTP backend (the real one can't be had here): the H5 pages the app opens,
// the images it names (small PNGs drawn here) and the update apk (a small zip).
package stub.server;

import com.nlf.calendar.Lunar;
import com.nlf.calendar.Solar;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

import static stub.server.StubServer.s;

final class Pages {

    private Pages() {
    }

    /** The page's HTML computed from its query, or null for a page the stand-in doesn't have. */
    static String page(String name, Map<String, String> p) {
        StubServer.Account a;
        try {
            a = StubServer.user(p);
        } catch (StubServer.Fail f) {
            a = null;
        }
        Solar today = Almanac.today();
        Lunar l = today.getLunar();
        StringBuilder b = new StringBuilder();
        if (name.equals("wnl/lunar.html")) {
            day(b, today);
            b.append("<p>冲").append(l.getDayChongDesc()).append(" 煞").append(l.getDaySha()).append("</p>");
            if (a == null) {
                b.append("<p>请先登录</p>");
            } else if (a.birthday.isEmpty()) {
                b.append("<p>").append(esc(a.name)).append("，请先完善您的生辰</p>");
            } else {
                Lunar me = Almanac.birth(a.birthday, a.btype.equals("2"), a.isleap.equals("1"));
                b.append("<p>").append(esc(a.name)).append("，您的生辰：").append(Almanac.birthText(me, a.btype.equals("2")))
                        .append("<br>八字：").append(me.getEightChar()).append("，属").append(me.getYearShengXiao())
                        .append(me.getYearShengXiao().equals(l.getDayChongShengXiao()) ? "<br>今日冲您的生肖，诸事宜慎" : "<br>今日与您的生肖无冲")
                        .append("</p>");
            }
            month(b, today);
            return html("万年历", b);
        } else if (name.equals("wnl/about.html")) {
            String latest = StubServer.update == null ? StubServer.data("update.json").get("version") : StubServer.update[0];
            b.append("<p>紫微万年历 版本 ").append(esc(s(p, "versionCode"))).append("（渠道 ").append(esc(s(p, "CID"))).append("）</p><p>")
                    .append(latest.equals(s(p, "versionCode")) ? "当前已是最新版本" : "最新版本：" + latest).append("</p><p>")
                    .append(Almanac.solarText(today)).append("</p>");
            return html("关于我们", b);
        } else if (name.equals("news.html")) {
            for (int i = 0; i < 7; i++) {
                day(b, today.next(i));
            }
            return html("资讯", b);
        } else if (name.equals("setting.html")) {
            if (a == null) {
                b.append("<p>请先登录</p>");
            } else {
                int unread = 0;
                synchronized (a.msgs) {
                    for (Map<String, String> msg : a.msgs) unread += "0".equals(msg.get("status")) ? 1 : 0;
                    b.append("<p>账号：").append(esc(a.name)).append("（").append(a.uid).append("）</p><p>推送别名：").append(a.uid)
                            .append("</p><p>系统消息 ").append(a.msgs.size()).append(" 条，未读 ").append(unread).append(" 条</p>");
                }
            }
            return html("推送设置", b);
        }
        return null;
    }

    /** One day's almanac block. */
    private static void day(StringBuilder b, Solar d) {
        Lunar l = d.getLunar();
        b.append("<h4>").append(Almanac.solarText(d)).append(" 星期").append(d.getWeekInChinese()).append("</h4><p>农历")
                .append(l.getMonthInChinese()).append("月").append(l.getDayInChinese()).append(" ").append(Almanac.ganzhi(l))
                .append("<br>宜：").append(Almanac.join(l.getDayYi(), " ")).append("<br>忌：").append(Almanac.join(l.getDayJi(), " ")).append("</p>");
    }

    /** The month's grid: solar day over lunar day, weeks from Sunday. */
    private static void month(StringBuilder b, Solar today) {
        b.append("<table><tr><th>日</th><th>一</th><th>二</th><th>三</th><th>四</th><th>五</th><th>六</th></tr><tr>");
        Solar d = Solar.fromYmd(today.getYear(), today.getMonth(), 1);
        for (int i = 0; i < d.getWeek(); i++) b.append("<td></td>");
        for (; d.getMonth() == today.getMonth(); d = d.next(1)) {
            if (d.getWeek() == 0 && d.getDay() > 1) b.append("</tr><tr>");
            b.append(d.getDay() == today.getDay() ? "<td><b>" : "<td>").append(d.getDay()).append("<br>")
                    .append(d.getLunar().getDayInChinese()).append(d.getDay() == today.getDay() ? "</b></td>" : "</td>");
        }
        b.append("</tr></table>");
    }

    private static String html(String title, StringBuilder body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>"
                + title + "</title></head><body><h3>" + title + "</h3>" + body + "</body></html>";
    }

    private static String esc(String t) {
        return t.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static final Map<String, byte[]> CACHE = new ConcurrentHashMap<String, byte[]>();

    /** A small solid PNG for the name: the chart card is drawn as a 12-palace grid, the avatar as a disc. */
    static byte[] png(String name) throws IOException {
        byte[] cached = CACHE.get(name);
        if (cached != null) return cached;
        int w = 48, h = 48, rgb = (name.hashCode() & 0x7f7f7f) | 0x404040;
        if (name.equals("wimg.png")) { w = 351; h = 150; rgb = 0xf3e3c3; }
        if (name.equals("zeri.png")) { w = 75; h = 313; rgb = 0xc0392b; }
        if (name.equals("ad.png")) { w = 90; h = 160; rgb = 0x2e86c1; }
        if (name.equals("head.png")) { w = 64; h = 64; rgb = 0xffffff; }
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(rgb));
        g.fillRect(0, 0, w, h);
        g.setColor(new Color(rgb).darker());
        if (name.equals("wimg.png")) {
            for (int i = 0; i <= 4; i++) {
                g.drawLine(i * (w - 1) / 4, 0, i * (w - 1) / 4, h - 1);
                g.drawLine(0, i * (h - 1) / 4, w - 1, i * (h - 1) / 4);
            }
            g.setColor(new Color(rgb));
            g.fillRect((w - 1) / 4 + 1, (h - 1) / 4 + 1, (w - 1) / 2 - 1, (h - 1) / 2 - 1);
        } else if (name.equals("head.png")) {
            g.setColor(Color.GRAY);
            g.fillOval(0, 0, w, h);
        } else {
            g.drawRect(0, 0, w - 1, h - 1);
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        CACHE.put(name, out.toByteArray());
        return out.toByteArray();
    }

    /** The update package: a small zip naming its version. */
    static byte[] apk(String name) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(out);
        zip.putNextEntry(new ZipEntry("README.txt"));
        zip.write(("Stand-in update package " + name + " from the backend stand-in.\n").getBytes(StandardCharsets.UTF_8));
        zip.closeEntry();
        zip.close();
        return out.toByteArray();
    }
}
