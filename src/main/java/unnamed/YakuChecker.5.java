package unnamed;

/**
 * YakuChecker – 日本麻将役与点数计算工具
 *
 * 外部入口：
 *   int baseScore(CardState state)                  – 按番数与符数计算点数
 *   int scoreTier(CardState state)                  – 番档索引（0-6，普通分段为 -1）
 *   int fanValue(CardState state, int fanId)        – 单个役的番数
 *   String fanName(int id)                          – 役名字符串
 */

public final class YakuChecker {

    // =========================================================
    // 公开入口
    // =========================================================

    /** 按番数与符数计算点数。 */
    public static int baseScore(CardState state) {
        // The self-draw branch pays higher amounts throughout. Each cap is 1.5 times the matching
        // non-self-draw cap, e.g. 144000 against 96000.
        if (state.selfDraw) {
            // The caps are tested from the highest fan down, so each later test only sees fan
            // values below the earlier thresholds.
            if (state.fan >= 39) return 144000;
            if (state.fan >= 26) return 96000;
            if (state.fan >= 13) return 48000;
            if (state.fan == 11 || state.fan == 12) return 36000;
            if (state.fan == 8 || state.fan == 9 || state.fan == 10) return 24000;
            if (state.fan == 6 || state.fan == 7) return 18000;
            // This must run before the fu tables. Fan 3 at 70+ fu and fan 4 at 40+ fu are paid as
            // fan 5 and have no table entry. Example: fan 4 at 40 fu self-draw gives 12000, not 0.
            if ((state.fan == 3 && state.score >= 70) || (state.fan == 4 && state.score >= 40) || state.fan == 5) return 12000;
            // 普通分段（按符数查表）
            if(state.fan==4)switch(state.score){case 20:return 7800;
                // Fan 4 reaches its table only below 40 fu, so only 20, 25 and 30 are listed.
                case 25:return 9600;
                case 30:return 11600;}
            else if(state.fan==3)switch(state.score){case 20:return 3900;
                case 25:return 4800;
                case 30:return 5800;
                case 40:return 7700;
                case 50:return 9600;
                case 60:return 11600;}
            else if(state.fan==2)switch(state.score){case 20:return 1400;
                case 25:return 2400;
                case 30:return 2900;
                case 40:return 3900;
                case 50:return 4800;
                case 60:return 5800;
                case 70:return 6800;
                case 80:return 7700;
                case 90:return 8700;
                case 100:return 9600;
                case 110:return 10600;}
            else if(state.fan==1)switch(state.score){case 30:return 1500;
                case 40:return 2000;
                case 50:return 2400;
                case 60:return 2900;
                case 70:return 3400;
                case 80:return 3900;
                case 90:return 4400;
                case 100:return 4800;
                case 110:return 5300;}
        } else {
            // These caps are two thirds of the self-draw ones, e.g. 8000 against 12000.
            if (state.fan >= 39) return 96000;
            if (state.fan >= 26) return 64000;
            if (state.fan >= 13) return 32000;
            if (state.fan == 11 || state.fan == 12) return 24000;
            if (state.fan == 8 || state.fan == 9 || state.fan == 10) return 16000;
            if (state.fan == 6 || state.fan == 7) return 12000;
            if ((state.fan == 3 && state.score >= 70) || (state.fan == 4 && state.score >= 40) || state.fan == 5) return 8000;
            if(state.fan==4)switch(state.score){case 20:return 5200;
                case 25:return 6400;
                case 30:return 7700;}
            else if(state.fan==3)switch(state.score){case 20:return 2600;
                case 25:return 3200;
                case 30:return 3900;
                case 40:return 5200;
                case 50:return 6400;
                case 60:return 7700;}
            else if(state.fan==2)switch(state.score){case 20:return 1400;
                case 25:return 1600;
                case 30:return 2000;
                case 40:return 2600;
                case 50:return 3200;
                case 60:return 3900;
                case 70:return 4500;
                case 80:return 5200;
                case 90:return 5800;
                case 100:return 6400;
                case 110:return 7100;}
            else if(state.fan==1)switch(state.score){case 30:return 1000;
                case 40:return 1300;
                case 50:return 1600;
                case 60:return 2000;
                case 70:return 2300;
                case 80:return 2600;
                case 90:return 2900;
                case 100:return 3200;
                case 110:return 3600;}
        }
        // Reached for fan 0 or below, and for any fu with no case, such as fan 1 at 20 or 25 fu or
        // fan 3 at 35 fu.
        return 0;
    }

    /**
     * 返回番档索引（0-6）。
     * 普通分段时返回 -1。
     */
    public static int scoreTier(CardState state) {
        // The conditions must stay identical to the caps in baseScore. Index 0 is the 39+ fan
        // tier, and 6 is the fan 5 tier.
        if (state.fan >= 39) return 0;
        if (state.fan >= 26) return 1;
        if (state.fan >= 13) return 2;
        if (state.fan ==11||state.fan==12) return 3;
        if (state.fan == 8 ||state.fan == 9||state.fan == 10) return 4;
        if (state.fan == 6 ||state.fan == 7) return 5;
        if ((state.fan == 3 && state.score >= 70) || (state.fan == 4 && state.score >= 40)||state.fan == 5) return 6;
        // Also returned for fan 0 or negative fan.
        return -1;                               // 普通分段
    }

    /**
     * 返回单个役的番数。
     * 未知 id 返回 -1。
     */
    public static int fanValue(CardState state, int fanId) {
        // Only ids 14, 16, 20, 26, 27 and 29 read state.
        switch (fanId) {
            case 0:  return 1;   // 门清自摸
            case 1:  return 1;   // 立直
            case 2:  return 1;   // 中
            case 3:  return 1;   // 发
            case 4:  return 1;   // 白
            case 5:  return 1;   // 庄风牌
            case 6:  return 1;   // 门风牌
            case 7:  return 1;   // 平和
            case 8:  return 1;   // 断幺九
            case 9:  return 1;   // 一杯口
            case 10: return 1;   // 岭上开花
            case 11: return 1;   // 海底捞月
            case 12: return 1;   // 海底捞鱼
            case 13: return 1;   // 一发
            // Returns state.tileTotal as is, so this can be 0.
            case 14: return state.tileTotal;   // 悬赏牌
            case 15: return 2;   // 二重立直
            // When isClosed is false, ids 16, 20, 26, 27 and 29 give one fan less.
            case 16: return isClosed(state) ? 2 : 1; // 全带幺
            case 17: return 2;   // 三色同刻
            case 18: return 2;   // 三色同顺
            case 19: return 2;   // 对对胡
            case 20: return isClosed(state) ? 2 : 1; // 一条龙
            case 21: return 2;   // 小三元
            case 22: return 2;   // 七对子
            case 23: return 2;   // 三暗刻
            case 24: return 2;   // 三杠子
            case 25: return 2;   // 混老头
            case 26: return isClosed(state) ? 3 : 2; // 混一色
            case 27: return isClosed(state) ? 3 : 2; // 纯全带幺
            case 28: return 3;   // 二杯口
            case 29: return isClosed(state) ? 6 : 5; // 清一色
            case 30: return 13;  // 大三元
            case 31: return 13;  // 小四喜
            case 32: return 13;  // 四暗刻
            case 33: return 13;  // 绿一色
            case 34: return 13;  // 清老头
            case 35: return 13;  // 四杠子
            case 36: return 13;  // 大四喜
            case 37: return 13;  // 字一色
            case 38: return 13;  // 天胡
            case 39: return 13;  // 地胡
            // Callers that sum fan values must skip this -1.
            default: return -1;
        }
    }

    /** 返回役名；未知 id 返回空串。 */
    public static String fanName(int id) {
        // Ids 0 to 39 must match those in fanValue.
        switch (id) {
            case 0:  return "门清自摸";
            case 1:  return "立直";
            case 2:  return "中";
            case 3:  return "发";
            case 4:  return "白";
            case 5:  return "庄风牌";
            case 6:  return "门风牌";
            case 7:  return "平和";
            case 8:  return "断么九";
            case 9:  return "一杯口";
            case 10: return "岭上开花";
            case 11: return "海底捞月";
            case 12: return "海底捞鱼";
            case 13: return "一发";
            case 14: return "悬赏牌";
            case 15: return "二重立直";
            case 16: return "全带么";
            case 17: return "三色同刻";
            case 18: return "三色同顺";
            case 19: return "对对胡";
            case 20: return "一条龙";
            case 21: return "小三元";
            case 22: return "七对子";
            case 23: return "三暗刻";
            case 24: return "三杠子";
            case 25: return "混老头";
            case 26: return "混一色";
            case 27: return "纯全带么";
            case 28: return "二杯口";
            case 29: return "清一色";
            case 30: return "大三元";
            case 31: return "小四喜";
            case 32: return "四暗刻";
            case 33: return "绿一色";
            case 34: return "清老头";
            case 35: return "四杠子";
            case 36: return "大四喜";
            case 37: return "字一色";
            case 38: return "天胡";
            case 39: return "地胡";
            default: return "";
        }
    }

    /**
     * These are public and static, so they are shared by every caller, and nothing in this class
     * resets them.
     */
    public static int[] cellCounts = new int[6];
    public static int count = 0;
    public static int exposedTiles = 0;
    public static int index = 0;
    public static boolean dealtFlag = false;
    public static int fanTotal = 0;
}
