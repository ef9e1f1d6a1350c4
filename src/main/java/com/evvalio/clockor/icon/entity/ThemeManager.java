package com.evvalio.clockor.icon.entity;

import android.content.Context;
import android.content.SharedPreferences;

import com.evvalio.clockor.icon.App;
import com.evvalio.clockor.icon.R;

/**
 * 描述：配置内容管理器
 */

public class ThemeManager {
    /* 时钟*/
    public static final Integer[] clocktheme = {
            R.mipmap.theme_clock1, R.mipmap.theme_clock2, R.mipmap.theme_clock3
    };
    // 第一种时钟字体颜色涉及的图片
    public static final Integer[] clockTheme1 = {
            R.mipmap.theme_style1_1, R.mipmap.theme_style1_2, R.mipmap.theme_style1_3, R.mipmap.theme_style1_4,
            R.mipmap.theme_style1_5, R.mipmap.theme_style1_6, R.mipmap.theme_style1_7
    };
    // 第二种时钟字体颜色涉及的图片
    public static final Integer[] clockTheme2 = {
            R.mipmap.theme_style2_1, R.mipmap.theme_style2_2,
            R.mipmap.theme_style2_3, R.mipmap.theme_style2_4, R.mipmap.theme_style2_5, R.mipmap.theme_style2_6, R.mipmap.theme_style2_7
    };
    // 第三种时钟字体颜色涉及的图片
    public static final Integer[] clockTheme3 = {
            R.mipmap.theme_style3_1, R.mipmap.theme_style3_2,
            R.mipmap.theme_style3_3, R.mipmap.theme_style3_4
    };
    // 第三种时钟字体颜色涉及的原图图片
    public static final Integer[] clockTheme3Source = {
            R.mipmap.theme_style3_1_source, R.mipmap.theme_style3_2_source,
            R.mipmap.theme_style3_3_source, R.mipmap.theme_style3_4_source
    };
    /* 时钟背景相关 */
    // 时钟背景图片
    public static final Integer[] clockBgThumb = {
            R.mipmap.theme_backimage1, R.mipmap.theme_backimage2, R.mipmap.theme_backimage3, R.mipmap.theme_backimage4,
            R.mipmap.theme_backimage5, R.mipmap.theme_backimage6, R.mipmap.theme_backimage7, R.mipmap.theme_backimage8,
            R.mipmap.theme_backimage9, R.mipmap.theme_backimage10, R.mipmap.theme_backimage11, R.mipmap.theme_backimage12,
            R.mipmap.theme_backimage13, R.mipmap.theme_backimage14
    };
    /**
     * Full-size counterparts of clockBgThumb. Both arrays have 14 entries in the same order, so
     * one index selects the matching thumbnail and source image.
     */
    public static final Integer[] clockBgSource = {
            R.mipmap.theme_backimage1_source, R.mipmap.theme_backimage2_source, R.mipmap.theme_backimage3_source, R.mipmap.theme_backimage4_source,
            R.mipmap.theme_backimage5_source, R.mipmap.theme_backimage6_source, R.mipmap.theme_backimage7_source, R.mipmap.theme_backimage8_source,
            R.mipmap.theme_backimage9_source, R.mipmap.theme_backimage10_source, R.mipmap.theme_backimage11_source, R.mipmap.theme_backimage12_source,
            R.mipmap.theme_backimage13_source, R.mipmap.theme_backimage14_source
    };
    // 时钟背景湖图文字颜色
    public static final Integer[] fontColor = {
            -1, -13019649, -10601985,
            -5424641, -50705, -50864, -41415, -28103, -10439,
            -5636295, -12976318, -12976187, -12976641
    };
    // 时钟背景主文字下标颜色
    public static final Integer[] indexColor = {
            -16777216, -3815995, -7895161,
            -12566464, -15921907, -5883321, -7896497, -12804708,
            -11452523, -7850380, -4572614, -13480063
    };

    /* 音乐相关 */
    public static final String[] backMusic = {
            "无", "轻松愉快", "沙滩漫步", "幽静小溪", "清脆风铃", "玛丽亚婚礼",
            "喜悦之情", "暴风雨", "仙侠道骨", "古筝演奏", "浪漫音乐", "吉他弹奏","心如止水"
    };

    /* 益智语句 */
    public static final String[] sentence = {
            "",
            "一万年太久，只争朝夕!",
            "生命之灯因热情而点燃，生命之舟因拼搏而前行。",
            "人生有如钓鱼，一竿在手，希望无穷。",
            "如果心胸不似海，又怎能有海一样的事业。",
            "挫折其实就是迈向成功所应缴的学费。",
            "任何的限制，都是从自己的内心开始的。",
            "不听指点，多绕弯弯。不懂装懂，永世饭桶。",
            "不问的人永远和愚昧在一起。",
            "成功决不喜欢会见懒汉，而是唤醒懒汉。",
            "外在压力增加时，就应增强内在的动力。",
            "欲望以提升热忱，毅力以磨平高山。",
            "失败，是留给不坚持的人。",
            "才华是血汗的结晶。才华是刀刃，辛苦是磨刀石。",
            "只要我们能梦想的，我们就能实现。",
            "有志者自有千计万计，无志者只感千难万难。",
            "实现自己既定的目标，必须能耐得住寂寞单干。",
            "世界会向那些有目标和远见的人让路。",
            "如果要挖井，就要挖到水出为止。",
            "只要路是对的，就不怕路远。",
            "不要等待机会，而要创造机会。",
            "只有千锤百炼，才能成为好钢。",
            "流过泪的眼睛更明亮，滴过血的心灵更坚强！",
            "懂得自己无知，说明已有收获。",
            "原谅别人，就是给自己心中留下空间，以便回旋。",
            "志在山顶的人，不会贪恋山腰的风景。",
    };

    /**
     * Defaults to 0, the first entry of clocktheme, when nothing has been saved yet.
     */
    public static int getCurClock() {
        return getValueByKey("CLOCK_VALUE", 0);
    }

    public static void setCurClock(int value) {
        setValueByKey("CLOCK_VALUE", value);
    }

    public static int getCurTheme() {
        return getValueByKey("THEME_VALUE", 0);
    }

    public static void setCurTheme(int value) {
        setValueByKey("THEME_VALUE", value);
    }

    /**
     * Defaults to -1, which is not a valid array index, so callers must range-check the result
     * before indexing any table with it.
     */
    public static int getCurBackImage() {
        return getValueByKey("BACKIMAGE_VALUE", -1);
    }

    public static void setCurBackImage(int value) {
        setValueByKey("BACKIMAGE_VALUE", value);
    }

    /**
     * Like the background image, the default is -1, which is outside every array's range and must
     * be checked before use.
     */
    public static int getCurColor() {
        return getValueByKey("COLOR_VALUE", -1);
    }

    public static void setCurColor(int value) {
        setValueByKey("COLOR_VALUE", value);
    }

    /**
     * Default 0 selects the first entry of backMusic, the "无" item.
     */
    public static int getCurBackMusic() {
        return getValueByKey("BACKMUSIC_VALUE", 0);
    }

    public static void setCurBackMusic(int value) {
        setValueByKey("BACKMUSIC_VALUE", value);
    }

    /**
     * Default 1 rather than 0 because sentence[0] is an empty string, so a fresh install starts on
     * the first real sentence.
     */
    public static int getCurSentence() {
        return getValueByKey("SENTENCE_VALUE", 1);
    }

    public static void setCurSentence(int value) {
        setValueByKey("SENTENCE_VALUE", value);
    }

    /**
     * SharedPreferences.getInt returns defValue when the key is absent and throws
     * ClassCastException if the key holds a non-int value.
     */
    public static int getValueByKey(String key, int defValue) {
        return App.getContext().getSharedPreferences("clockConfig", Context.MODE_PRIVATE).getInt(key, defValue);
    }

    /**
     * Every write opens the same "clockConfig" file that getValueByKey reads, so both must keep
     * the file name in step.
     */
    public static void setValueByKey(String key, int value) {
        SharedPreferences.Editor editor = App.getContext().getSharedPreferences("clockConfig", Context.MODE_PRIVATE).edit();
        editor.putInt(key, value);
        // commit() writes synchronously on the calling thread before returning, so an immediate
        // getValueByKey sees the new value; its boolean success result is ignored.
        editor.commit();
    }
}
