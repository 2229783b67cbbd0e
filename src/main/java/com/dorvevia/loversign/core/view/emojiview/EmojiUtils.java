/*
 * Turns bracketed codes such as [哈哈] in plain text into inline drawables for Android text views,
 * using one shared table that maps each code to a mipmap resource. The static initializer fills
 * that table from the active entries and then from the abandoned key and id arrays. It builds the
 * pickable list from the active entries only. The formatting methods all scan with the same lazy
 * bracket pattern, skip matches not in the table, and set an ImageSpanAlignCenter sized to the
 * view's line height over each match. One variant also colors keyword hits, and dp2px is a
 * separate unit helper.
 */
package com.dorvevia.loversign.core.view.emojiview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.widget.TextView;

import com.dorvevia.loversign.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmojiUtils {
    /**
     * Pairs a bracketed text code with a drawable resource id. Entries are read once, by the
     * static initializer, so calling a setter afterwards does not change emojiMap or the list
     * returned by provideEmojis.
     */
    public static class EmojiEntity {
        /**
         * The exact text to match, brackets included, such as "[心]"; lookups compare the whole
         * match, so case and the dy prefix matter.
         */
        private String key;
        /**
         * A mipmap resource id from R, passed unchanged to getDrawable when the code is rendered.
         */
        private int value;

        public EmojiEntity(String key, int value) {
            this.key = key;
            this.value = value;
        }

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public int getValue() {
            return value;
        }

        public void setValue(int value) {
            this.value = value;
        }
    }

    /**
     * Active codes in the order they are added to emojiList, which is the order provideEmojis
     * hands them out. Several ids reused here also appear among the abandoned ids, for example
     * dy_ninainaide, so an old and a current code can render the same image.
     */
    public static final EmojiEntity[] emojiKeys = {
            new EmojiEntity("[dy亲嘴]", R.mipmap.dy_jiezui),
            new EmojiEntity("[爱你]", R.mipmap.d_aini),
            new EmojiEntity("[悲伤]", R.mipmap.d_beishang),
            new EmojiEntity("[心]", R.mipmap.l_xin),
            new EmojiEntity("[哈哈]", R.mipmap.d_haha),
            new EmojiEntity("[doge]", R.mipmap.d_doge),
            new EmojiEntity("[dy笑哭]", R.mipmap.dy_xiaoku),
            new EmojiEntity("[笑哭]", R.mipmap.d_xiaoku),
            new EmojiEntity("[dy大哭]", R.mipmap.dy_daku),
            new EmojiEntity("[dy大笑]", R.mipmap.dy_daxiao),
            new EmojiEntity("[亲亲]", R.mipmap.d_qinqin),
            new EmojiEntity("[dy偷笑]", R.mipmap.dy_touxiao),
            new EmojiEntity("[dy上头]", R.mipmap.dy_shangtou),
            new EmojiEntity("[汗]", R.mipmap.d_han),
            new EmojiEntity("[dy尴尬症]", R.mipmap.dy_gangazheng),
            new EmojiEntity("[dy囧]", R.mipmap.dy_jiong),
            new EmojiEntity("[嘻嘻]", R.mipmap.d_xixi),
            new EmojiEntity("[dy嘴]", R.mipmap.dy_zui),
            new EmojiEntity("[泪]", R.mipmap.d_lei),
            new EmojiEntity("[馋嘴]", R.mipmap.d_chanzui),
            new EmojiEntity("[兔子]", R.mipmap.d_tuzi),
            new EmojiEntity("[黑线]", R.mipmap.d_heixian),
            new EmojiEntity("[dy猪]", R.mipmap.dy_zhu),
            new EmojiEntity("[害羞]", R.mipmap.d_haixiu),
            new EmojiEntity("[dy色]", R.mipmap.dy_se),
            new EmojiEntity("[失望]", R.mipmap.d_shiwang),
            new EmojiEntity("[dy献爱心]", R.mipmap.dy_xianaixin),
            new EmojiEntity("[dy坏笑]", R.mipmap.dy_huaixiao),
            new EmojiEntity("[挖鼻]", R.mipmap.d_wabishi),
            new EmojiEntity("[顶]", R.mipmap.d_ding),
            new EmojiEntity("[鄙视]", R.mipmap.d_bishi),
            new EmojiEntity("[偷笑]", R.mipmap.d_touxiao),
            new EmojiEntity("[dy大吵]", R.mipmap.dy_dachao),
            new EmojiEntity("[吃惊]", R.mipmap.d_chijing),
            new EmojiEntity("[dy大妈]", R.mipmap.dy_dama),
            new EmojiEntity("[dy严禁]", R.mipmap.dy_yanjin),
            new EmojiEntity("[dy开心]", R.mipmap.dy_kaixin),
            new EmojiEntity("[色]", R.mipmap.d_huaxin),
            new EmojiEntity("[拜拜]", R.mipmap.d_baibai),
            new EmojiEntity("[委屈]", R.mipmap.d_weiqu),
            new EmojiEntity("[哼]", R.mipmap.d_heng),
            new EmojiEntity("[可怜]", R.mipmap.d_kelian),
            new EmojiEntity("[Love]", R.mipmap.h_haha),
            new EmojiEntity("[白眼]", R.mipmap.d_landelini),
            new EmojiEntity("[dy羞涩]", R.mipmap.dy_xiuse),
            new EmojiEntity("[dy右嘟嘴]", R.mipmap.dy_youduzui),
            new EmojiEntity("[dy笑眯眯]", R.mipmap.dy_xiaomimi),
            new EmojiEntity("[酷]", R.mipmap.d_ku),
            new EmojiEntity("[dy尴尬]", R.mipmap.dy_ganga),
            new EmojiEntity("[怒]", R.mipmap.d_nu),
            new EmojiEntity("[dy比心]", R.mipmap.dy_bixin),
            new EmojiEntity("[dy害羞]", R.mipmap.dy_haixiu),
            new EmojiEntity("[坏笑]", R.mipmap.dy_ninainaide),
            new EmojiEntity("[dy吐]", R.mipmap.dy_tu),
            new EmojiEntity("[dy愤怒]", R.mipmap.dy_fennu),
            new EmojiEntity("[OK]", R.mipmap.h_ok),
            new EmojiEntity("[思考]", R.mipmap.d_sikao),
            new EmojiEntity("[女孩儿]", R.mipmap.d_nvhaier),
            new EmojiEntity("[男孩儿]", R.mipmap.d_nanhaier),
            new EmojiEntity("[挤眼]", R.mipmap.d_jiyan),
            new EmojiEntity("[喵喵]", R.mipmap.d_miao),
            new EmojiEntity("[dy调皮]", R.mipmap.dy_tiaopi),
            new EmojiEntity("[NO]", R.mipmap.h_buyao),
            new EmojiEntity("[可爱]", R.mipmap.d_keai),
            new EmojiEntity("[猪头]", R.mipmap.d_zhutou),
            new EmojiEntity("[dy黑脸]", R.mipmap.dy_heilian),
            new EmojiEntity("[dy打]", R.mipmap.dy_da),
            new EmojiEntity("[Good]", R.mipmap.h_good),
            new EmojiEntity("[dy我去]", R.mipmap.dy_woqu),
            new EmojiEntity("[dy吵架]", R.mipmap.dy_chaojiao),
            new EmojiEntity("[dy去污]", R.mipmap.dy_quwu),
            new EmojiEntity("[闭嘴]", R.mipmap.d_bizui),
            new EmojiEntity("[鲜花]", R.mipmap.w_xianhua),
            new EmojiEntity("[dy生气]", R.mipmap.dy_shengqi),
            new EmojiEntity("[右哼哼]", R.mipmap.d_youhengheng),
            new EmojiEntity("[奥特曼]", R.mipmap.d_aoteman),
            new EmojiEntity("[dy玫瑰]", R.mipmap.dy_meigui),
            new EmojiEntity("[dy大叫]", R.mipmap.dy_dajiao),
            new EmojiEntity("[dy猴子]", R.mipmap.dy_houzi),
            new EmojiEntity("[肥皂]", R.mipmap.d_feizao),
            new EmojiEntity("[傻眼]", R.mipmap.d_shayan),
            new EmojiEntity("[哈欠]", R.mipmap.d_dahaqi),
            new EmojiEntity("[打脸]", R.mipmap.d_dalian),
            new EmojiEntity("[感冒]", R.mipmap.d_ganmao),
            new EmojiEntity("[鼓掌]", R.mipmap.d_guzhang),
            new EmojiEntity("[微笑]", R.mipmap.d_hehe),
            new EmojiEntity("[困]", R.mipmap.d_kun),
            new EmojiEntity("[马到成功]", R.mipmap.d_madaochenggong),
            new EmojiEntity("[怒骂]", R.mipmap.d_numa),
            new EmojiEntity("[生病]", R.mipmap.d_shengbing),
            new EmojiEntity("[衰]", R.mipmap.d_shuai),
            new EmojiEntity("[睡]", R.mipmap.d_shuijiao),
            new EmojiEntity("[太开心]", R.mipmap.d_taikaixin),
            new EmojiEntity("[吐]", R.mipmap.d_tu),
            new EmojiEntity("[熊猫]", R.mipmap.d_xiongmao),
            new EmojiEntity("[嘘]", R.mipmap.d_xu),
            new EmojiEntity("[阴险]", R.mipmap.d_yinxian),
            new EmojiEntity("[疑问]", R.mipmap.d_yiwen),
            new EmojiEntity("[抓狂]", R.mipmap.d_zhuakuang),
            new EmojiEntity("[左哼哼]", R.mipmap.d_zuohengheng),
            new EmojiEntity("[喜]", R.mipmap.f_xi),
            new EmojiEntity("[来]", R.mipmap.h_lai),
            new EmojiEntity("[拳头]", R.mipmap.h_quantou),
            new EmojiEntity("[弱]", R.mipmap.h_ruo),
            new EmojiEntity("[握手]", R.mipmap.h_woshou),
            new EmojiEntity("[耶]", R.mipmap.h_ye),
            new EmojiEntity("[赞]", R.mipmap.h_zan),
            new EmojiEntity("[作揖]", R.mipmap.h_zuoyi),
            new EmojiEntity("[伤心]", R.mipmap.l_shangxin),
            new EmojiEntity("[蛋糕]", R.mipmap.o_dangao),
            new EmojiEntity("[飞机]", R.mipmap.o_feiji),
            new EmojiEntity("[干杯]", R.mipmap.o_ganbei),
            new EmojiEntity("[蜡烛]", R.mipmap.o_lazhu),
            new EmojiEntity("[围观]", R.mipmap.o_weiguan),
            new EmojiEntity("[音乐]", R.mipmap.o_yinyue),
            new EmojiEntity("[太阳]", R.mipmap.w_taiyang),
            new EmojiEntity("[微风]", R.mipmap.w_weifeng),
            new EmojiEntity("[下雨]", R.mipmap.w_xiayu),
            new EmojiEntity("[月亮]", R.mipmap.w_yueliang),
            new EmojiEntity("[dy鄙视]", R.mipmap.dy_bishi),
            new EmojiEntity("[dy鼻涕]", R.mipmap.dy_biti),
            new EmojiEntity("[dy闭嘴]", R.mipmap.dy_bizui),
            new EmojiEntity("[dy锤]", R.mipmap.dy_chui),
            new EmojiEntity("[dy奋斗]", R.mipmap.dy_fendou),
            new EmojiEntity("[dy干坏事]", R.mipmap.dy_ganhuaishi),
            new EmojiEntity("[dy蛋糕]", R.mipmap.dy_dangao),
            new EmojiEntity("[dy狗头]", R.mipmap.dy_goutou),
            new EmojiEntity("[dy过来]", R.mipmap.dy_guolai),
            new EmojiEntity("[dy哈欠]", R.mipmap.dy_haqie),
            new EmojiEntity("[dy奸笑]", R.mipmap.dy_jianxiao),
            new EmojiEntity("[dy加油]", R.mipmap.dy_jiayou),
            new EmojiEntity("[dy惊喜]", R.mipmap.dy_jingxi),
            new EmojiEntity("[dy酷]", R.mipmap.dy_ku),
            new EmojiEntity("[dy困]", R.mipmap.dy_kun),
            new EmojiEntity("[dy靓仔]", R.mipmap.dy_liangzai),
            new EmojiEntity("[dy绿帽子]", R.mipmap.dy_lumaozi),
            new EmojiEntity("[dy啤酒]", R.mipmap.dy_pijiu),
            new EmojiEntity("[撇眼]", R.mipmap.dy_qiaobuqi),
            new EmojiEntity("[dy凋谢]", R.mipmap.dy_diaoxie),
            new EmojiEntity("[dy屎]", R.mipmap.dy_shi),
            new EmojiEntity("[dy衰]", R.mipmap.dy_shuai),
            new EmojiEntity("[dy睡]", R.mipmap.dy_shui),
            new EmojiEntity("[dy思考]", R.mipmap.dy_sikao),
            new EmojiEntity("[dy太阳]", R.mipmap.dy_taixiang),
            new EmojiEntity("[dy微笑]", R.mipmap.dy_weixiao),
            new EmojiEntity("[dy握拳]", R.mipmap.dy_woquan),
            new EmojiEntity("[顶不住]", R.mipmap.dy_wotama),
            new EmojiEntity("[dy西瓜]", R.mipmap.dy_xigua),
            new EmojiEntity("[呆萌]", R.mipmap.dy_xingshangtou),
            new EmojiEntity("[dy耶]", R.mipmap.dy_yie),
            new EmojiEntity("[dy月亮]", R.mipmap.dy_yueliang),
            new EmojiEntity("[dy晕]", R.mipmap.dy_yun),
            new EmojiEntity("[dy炸弹]", R.mipmap.dy_zhadan),
            new EmojiEntity("[dy左嘟嘴]", R.mipmap.dy_zuoduzui),
            new EmojiEntity("[dy爱钱]", R.mipmap.dy_aiqiang),
            new EmojiEntity("[dy抱拳]", R.mipmap.dy_baoquan),
            new EmojiEntity("[dy朝下]", R.mipmap.dy_chaoxia),
    };

    /**
     * Codes that are still recognised in text but never offered for picking. Each is paired by
     * index with abandonEmojiResIds.
     */
    public static final String[] abandonEmojiKeys = {
            "[草泥马]", "[互粉]", "[dy你奶奶的]", "[dy瞧不起]", "[dy我他妈]", "[dy性上头]", "[dy加好友]", "[dy礼物]", "[钟]", "[话筒]", "[威武]", "[浮云]", "[围脖]", "[绿丝带]", "[织]", "[沙尘暴]", "[钱]", "[照相机]", "[晕]", "[炸鸡啤酒]", "[dy恶心]", "[神马]", "[最右]", "[囧]", "[给力]", "[萌]", "[礼物]",
    };

    /**
     * Must stay the same length as abandonEmojiKeys, currently 27 each. The fill loop counts over
     * this array and indexes the key array with the same index, so an extra id here would throw
     * ArrayIndexOutOfBoundsException during class initialization.
     */
    private static final int[] abandonEmojiResIds = {
            R.mipmap.d_shenshou,
            R.mipmap.f_hufen, R.mipmap.dy_ninainaide, R.mipmap.dy_qiaobuqi, R.mipmap.dy_wotama, R.mipmap.dy_xingshangtou, R.mipmap.dy_jiahaoyou, R.mipmap.dy_liwu, R.mipmap.o_zhong, R.mipmap.o_huatong, R.mipmap.f_v5, R.mipmap.w_fuyun, R.mipmap.o_weibo, R.mipmap.o_lvsidai, R.mipmap.f_zhi, R.mipmap.w_shachenbao, R.mipmap.d_qian, R.mipmap.o_zhaoxiangji, R.mipmap.d_yun, R.mipmap.d_zhajipijiu, R.mipmap.dy_exin, R.mipmap.f_shenma, R.mipmap.d_zuiyou, R.mipmap.f_jiong, R.mipmap.f_geili, R.mipmap.f_meng, R.mipmap.o_liwu
    };

    /**
     * Shared, mutable lookup used by every formatting method; anything a caller puts here changes
     * rendering everywhere. Both this field and emojiList must stay declared above the static
     * block: an initializer placed after it would run later and replace the filled collection with
     * an empty one.
     */
    public static Map<String, Integer> emojiMap = new HashMap<>();
    /**
     * Returned directly by provideEmojis, so a caller that edits the list changes what later
     * callers see.
     */
    private static List<Emoji> emojiList = new ArrayList<>();

    static {
        for (int i = 0; i < emojiKeys.length; i++) {
            // HashMap.put replaces on a duplicate key. The abandoned loop runs second, so if an
            // abandoned code matched an active one, the abandoned id would win.
            emojiMap.put(emojiKeys[i].key, emojiKeys[i].value);
            // Builds each list item from the resource id and the key string, in the order of
            // emojiKeys.
            emojiList.add(new Emoji(emojiKeys[i].getValue(), emojiKeys[i].key));
        }
        // Abandoned keys are still rendered, but not offered in the emoji list
        for (int i = 0; i < abandonEmojiResIds.length; i++) {
            // Only the map gets these entries, which is why old codes still render while emojiList
            // stays limited to the active set.
            emojiMap.put(abandonEmojiKeys[i], abandonEmojiResIds[i]);
        }
    }

    public static List<Emoji> provideEmojis() {
        return emojiList;
    }

    /**
     * Only the text and the view's line height are used from aTextView; the drawable comes from
     * the separate context argument. There is no empty check here, unlike formatEmoji.
     */
    public static SpannableStringBuilder obtainImageSpannableString(TextView aTextView, Context context, String toSpan) {
        SpannableStringBuilder ssb = new SpannableStringBuilder(toSpan);
        // Lazy, whitespace-free bracket match: "[哈哈][心]" gives two matches. "[a b]" gives none.
        // "[[哈哈]" matches as a whole, is not in the map, and the scan resumes after it, so the
        // inner code is left as text.
        Pattern p = Pattern.compile("\\[\\S+?\\]");
        Matcher m = p.matcher(toSpan);
        while (m.find()) {
            // Unknown codes, including ordinary bracketed words, stay as plain text with no span.
            if (emojiMap.get(m.group()) == null) {
                continue;
            }

            Drawable drawable = context.getResources().getDrawable(emojiMap.get(m.group()));
            // Square bounds equal to the line height, so with a 48 px line height each image is
            // drawn at 48 by 48 and scales with the view's text size.
            drawable.setBounds(0, 0, aTextView.getLineHeight(), aTextView.getLineHeight());

            ImageSpan is = new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);

            // The span covers the whole code, so the code's characters are still in the text but
            // are drawn as one image. SPAN_EXCLUSIVE_EXCLUSIVE keeps text typed at either edge
            // outside the image.
            ssb.setSpan(new ImageSpanAlignCenter(drawable), m.start(), m.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return ssb;
    }

    /**
     * Rebuilds the view's current text. toString drops any spans already present, but the codes
     * themselves remain, so calling this again redraws the same images.
     */
    public static void showEmoji(TextView textView) {
        textView.setText(
                obtainImageSpannableString(textView, textView.getContext(), textView.getText()
                        .toString()));
    }

    public static SpannableStringBuilder formatEmoji(TextView aTextView, String content) {
        // TextUtils.isEmpty is true for null as well, so null content yields an empty builder
        // instead of an exception.
        if (TextUtils.isEmpty(content)) {
            return new SpannableStringBuilder();
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(content);
        Pattern p = Pattern.compile("\\[\\S+?\\]");
        Matcher m = p.matcher(content);
        while (m.find()) {
            if (emojiMap.get(m.group()) == null) {
                continue;
            }

            // Same lookup and sizing as obtainImageSpannableString, but resources come from the
            // view's own context.
            Drawable drawable = aTextView.getContext().getResources().getDrawable(emojiMap.get(m.group()));
            drawable.setBounds(0, 0, aTextView.getLineHeight(), aTextView.getLineHeight());

            builder.setSpan(new ImageSpanAlignCenter(drawable), m.start(), m.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }

    /**
     * Renders codes like formatEmoji, then colors each hit of keyword in the same builder. The
     * keyword is searched in the raw content, so a hit may fall inside a code like [哈哈] and its
     * color span then overlaps the image span.
     */
    public static SpannableStringBuilder formatEmojiByKeyword(TextView aTextView, String content, String keyword) {
        if (TextUtils.isEmpty(content)) {
            return new SpannableStringBuilder();
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(content);
        Pattern p = Pattern.compile("\\[\\S+?\\]");
        Matcher m = p.matcher(content);
        while (m.find()) {
            if (emojiMap.get(m.group()) == null) {
                continue;
            }

            Drawable drawable = aTextView.getContext().getResources().getDrawable(emojiMap.get(m.group()));
            drawable.setBounds(0, 0, aTextView.getLineHeight(), aTextView.getLineHeight());

            builder.setSpan(new ImageSpanAlignCenter(drawable), m.start(), m.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // Highlight every occurrence of the keyword
        int index = TextUtils.isEmpty(keyword) ? -1 : content.indexOf(keyword);
        // An empty keyword is mapped to -1 above because indexOf("") returns 0 at every position
        // and the loop below would never advance.
        while (index != -1) {
            builder.setSpan(new ForegroundColorSpan(aTextView.getContext().getResources().getColor(R.color.search_keywory_color)), index, index + keyword.length(), Spannable
                    .SPAN_EXCLUSIVE_EXCLUSIVE);
            // Searching resumes after the whole hit, so hits never overlap. For "abcab" and
            // keyword "ab", spans go on 0 to 2 and 3 to 5. For "aaa" and "aa", only 0 to 2 is
            // colored.
            int next = index + keyword.length();
            // indexOf on the substring gives a position relative to next, so it is shifted back by
            // next before use. In "abcab", "cab".indexOf("ab") is 1, which becomes 3.
            index = content.substring(next, content.length()).indexOf(keyword);
            if (index != -1) {
                index += next;
            }
        }
        return builder;
    }

    /**
     * Converts density-independent pixels to whole pixels using the display density from context.
     */
    public static int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds half up for positive input: density 1.5 and 3 dp
        // gives 4.5 plus 0.5, which is 5 px. For negative input the cast truncates toward zero, so
        // -3 dp gives -4 px.
        return (int) (dpValue * scale + 0.5f);
    }
}
