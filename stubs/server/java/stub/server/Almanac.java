// Stand-in for the app's HTTP backend (the real one can't be had here): the almanac answers,
// computed with the lunar library (cn.6tail lunar).
package stub.server;

import com.nlf.calendar.Lunar;
import com.nlf.calendar.LunarMonth;
import com.nlf.calendar.Solar;
import com.nlf.calendar.util.SolarUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static stub.server.StubServer.m;
import static stub.server.StubServer.s;

final class Almanac {

    private Almanac() {
    }

    static Solar today() {
        Calendar c = Calendar.getInstance();
        return Solar.fromYmd(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
    }

    /** home/index's wannianli: today's date, lunar date and 宜忌. */
    static Map<String, Object> todayInfo() {
        Solar s = today();
        Lunar l = s.getLunar();
        return m("date", s.getYear() + "年" + pad(s.getMonth()) + "月", "day", pad(s.getDay()),
                "lunardate", l.getMonthInChinese() + "月" + l.getDayInChinese(), "week", "星期" + s.getWeekInChinese(),
                "lunarinfo", ganzhi(l) + " 属" + l.getYearShengXiao(), "yi", l.getDayYi(), "ji", l.getDayJi());
    }

    /** A birth "yyyy-MM-dd HH:mm:ss" read as solar, or as lunar (leap: the leap month). */
    static Lunar birth(String text, boolean lunar, boolean leap) {
        String[] f = text.trim().split("[-: ]+");
        try {
            int y = Integer.parseInt(f[0]), mo = Integer.parseInt(f[1]), d = Integer.parseInt(f[2]);
            int h = f.length > 3 ? Integer.parseInt(f[3]) : 0;
            LunarMonth lm = lunar ? LunarMonth.fromYm(y, leap ? -mo : mo) : null;
            int days = lunar ? (lm == null ? 0 : lm.getDayCount()) : mo < 1 || mo > 12 ? 0 : SolarUtil.getDaysOfMonth(y, mo);
            if (d < 1 || d > days || h < 0 || h > 23) throw new IllegalArgumentException(text);
            return lunar ? Lunar.fromYmdHms(y, leap ? -mo : mo, d, h, 0, 0) : Solar.fromYmdHms(y, mo, d, h, 0, 0).getLunar();
        } catch (RuntimeException e) {
            throw new StubServer.Fail(303, "生日格式错误");
        }
    }

    static String lunarText(Lunar l) {
        return l.getYearInGanZhi() + "年" + l.getMonthInChinese() + "月" + l.getDayInChinese() + " " + l.getTimeZhi() + "时";
    }

    static String solarText(Solar s) {
        return s.getYear() + "年" + pad(s.getMonth()) + "月" + pad(s.getDay()) + "日";
    }

    /** The birthday as the user entered it: 公历 or 农历 with the hour. */
    static String birthText(Lunar l, boolean lunar) {
        return lunar ? "农历 " + lunarText(l) : "公历 " + solarText(l.getSolar()) + " " + pad(l.getSolar().getHour()) + "时";
    }

    static String ganzhi(Lunar l) {
        return l.getYearInGanZhi() + "年 " + l.getMonthInGanZhi() + "月 " + l.getDayInGanZhi() + "日";
    }

    static String pad(int n) {
        return n < 10 ? "0" + n : "" + n;
    }

    static String join(List<String> list, String sep) {
        StringBuilder sb = new StringBuilder();
        for (String x : list) sb.append(sb.length() == 0 ? "" : sep).append(x);
        return sb.toString();
    }

    /**
     * bazi/zeridetail: the coming year's days whose 宜 holds the service and whose 冲 hits none of
     * the births' animals, and the details of checkdate (or the first such day).
     */
    static Map<String, Object> zeri(Map<String, String> service, Map<String, String> p) {
        boolean two = "2".equals(service.get("type"));
        if (s(p, "birth").isEmpty() || two && s(p, "both_birth").isEmpty()) {
            throw new StubServer.Fail(303, "请选择生辰");
        }
        List<Lunar> births = new ArrayList<Lunar>();
        births.add(birth(s(p, "birth"), "2".equals(s(p, "is_lunar")), "1".equals(s(p, "is_leap"))));
        if (two) births.add(birth(s(p, "both_birth"), "2".equals(s(p, "two_lunar")), "1".equals(s(p, "two_leap"))));
        Set<String> animals = new HashSet<String>();
        for (Lunar b : births) animals.add(b.getYearShengXiao());

        List<String> dates = new ArrayList<String>();
        Solar first = today();
        for (int i = 0; i < 365; i++) {
            Solar d = first.next(i);
            Lunar l = d.getLunar();
            if (l.getDayYi().contains(service.get("name")) && !animals.contains(l.getDayChongShengXiao())) {
                dates.add(d.getYear() + "/" + pad(d.getMonth()) + "/" + pad(d.getDay()));
            }
        }
        String check = s(p, "checkdate").isEmpty() ? (dates.isEmpty() ? "" : dates.get(0)) : s(p, "checkdate");
        Solar day = first;
        if (!check.isEmpty()) {
            String[] f = check.split("/");
            day = Solar.fromYmd(Integer.parseInt(f[0]), Integer.parseInt(f[1]), Integer.parseInt(f[2]));
        }
        Lunar l = day.getLunar();
        List<String> bazi = new ArrayList<String>();
        for (int i = 0; i < births.size(); i++) {
            Lunar b = births.get(i);
            bazi.add((two ? (i == 0 ? "男方" : "女方") : "") + "八字：" + b.getEightChar() + "（属" + b.getYearShengXiao() + "）");
        }
        Map<String, Object> detail = m(
                "oldDate", m("desc", "农历" + l.getYearInChinese() + "年" + l.getMonthInChinese() + "月" + l.getDayInChinese()),
                "newDate", m("desc", "公历" + solarText(day) + " 星期" + day.getWeekInChinese()),
                "tiangandizhi", m("desc", ganzhi(l), "comment", Arrays.asList(l.getPengZuGan(), l.getPengZuZhi())),
                "bazi", m("info", bazi),
                "chong", m("desc", "冲" + l.getDayChongDesc() + " 煞" + l.getDaySha()),
                "shen", m("info", Arrays.asList(m("name", "吉神宜趋", "desc", join(l.getDayJiShen(), " ")),
                        m("name", "凶神宜忌", "desc", join(l.getDayXiongSha(), " ")))),
                "yi", m("desc", l.getDayYi()),
                "ji", m("desc", join(l.getDayJi(), " ")));
        // a day tapped (checkdate) gets its details only: the app keeps the list it shows
        return m("datelist", s(p, "checkdate").isEmpty() ? dates : null, "detail", detail);
    }
}
