// The server stand-in's cat-island game (the /cat/ endpoints, registered by AppServer): each user's
// cat, made on the user's first call, a bound couple's cub, its friends (the partner's cat, the cats of followed users
// and the newest other cat), sparring and greeting for stamina, rewarded ads that refill stamina,
// gift walls, and the village committee (村委会) with its daily tasks and rankings. The state is
// kept in Store (Cat, Guild); every answer is computed from it.
package com.dorvevia.loversign.server;

import com.dorvevia.loversign.server.AppServer.Fail;
import com.dorvevia.loversign.server.AppServer.Reply;

import java.time.Clock;
import java.time.DayOfWeek;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.ToIntFunction;
import java.util.stream.Collectors;

final class CatGame {
    /** Every stat's limit (health, fullness, cleanliness, mood). */
    static final int LIMIT = 1000;
    static final int STAMINA_MAX = 5;
    static final Duration STAMINA_EVERY = Duration.ofMinutes(30);
    /** Rewarded ads a day that refill stamina. */
    static final int AD_REFILLS = 3;
    static final int WIN_EXP = 10;
    static final int LOSE_EXP = 3;
    static final int DRAW_EXP = 5;
    static final int GREET_FRIENDSHIP = 5;
    static final int FRIENDSHIP_MAX = 10000;
    /** A cat's contribution to its committee a day. */
    static final int CONTRIBUTION_LIMIT = 100;
    static final int SIGN_CONTRIBUTION = 20;
    static final int SIGN_SCREWS = 2;
    static final int WORKS = 3;
    static final int WORK_CONTRIBUTION = 30;
    static final int WORK_SCREWS = 3;
    static final Duration WORK_TIME = Duration.ofMinutes(30);
    static final int AD_TASKS = 3;
    static final int AD_CONTRIBUTION = 20;
    static final int AD_SCREWS = 2;
    /** A committee needs level × VC_LEVEL_EXP contribution to pass a level, up to VC_LEVEL_MAX. */
    static final int VC_LEVEL_EXP = 500;
    static final int VC_LEVEL_MAX = 5;
    static final int HEAD = 10;
    static final int VICE_HEAD = 5;
    static final int WORK_GOLD = 10;
    /** What working takes from the cat's fullness and cleanliness. */
    static final int WORK_COST = 100;
    /** Contribution a screw handed in gives. */
    static final int SCREW_CONTRIBUTION = 5;
    static final int NAME_MAX = 8;
    /** The goods of the island: each raises one stat of the cat it is used on. */
    record Goods(String name, String type, String stat, int amount) {
    }
    static final List<Goods> GOODS = List.of(new Goods("小鱼干", "食物", "BEFULL", 200), new Goods("猫罐头", "食物", "BEFULL", 400),
            new Goods("沐浴露", "清洁", "CLEAN", 300));
    /** The gifts the village's NPC brings each cat once a day. */
    static final String NPC = "村口阿婆";
    static final List<String> DAILY_GIFTS = List.of("小鱼干", "沐浴露");
    static final String NO_STAMINA = "喵~没有体力了哦";
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private final AppServer server;
    private final Store store;
    Clock clock = Clock.systemDefaultZone();

    CatGame(AppServer server, Store store) {
        this.server = server;
        this.store = store;
    }

    void register(Map<String, AppServer.Endpoint> routes) {
        routes.put("/cat/gainCatInfo", r -> {
            Store.User u = r.user();
            Store.Cat c = cat(u);
            dailyGift(c);
            return new Reply("请求成功", info(u, c));
        });
        routes.put("/cat/alertCatName", r -> {
            Store.Cat c = cat(r.user());
            String name = r.need("CAT_NAME");
            if (name.length() > NAME_MAX) throw AppServer.fail("名字最多" + NAME_MAX + "个字");
            c.name = name;
            return new Reply("改名成功", null);
        });
        routes.put("/cat/getCatMessageList", r -> {
            Store.Cat c = cat(r.user());
            List<Map<String, Object>> page = AppServer.page(r, AppServer.newest(c.messages, m -> true)).stream()
                    .map(LinkedHashMap::new).collect(Collectors.toList());
            c.messages.forEach(m -> m.put("IS_READ", "Y"));
            return new Reply("请求成功", Map.of("DATAS", page));
        });
        routes.put("/cat/getMineGoodsList", r -> {
            Store.Cat c = cat(r.user());
            String type = r.get("TYPE");
            List<Map<String, Object>> goods = new ArrayList<>();
            for (Goods g : GOODS) {
                int count = c.goods.getOrDefault(g.name(), 0);
                if (count <= 0 || !type.isEmpty() && !type.equals(g.type())) continue;
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("GOODS_NAME", g.name());
                m.put("GOODS_TYPE", g.type());
                m.put("GOODS_COUNT", count);
                m.put("GOODS_DESC", (g.stat().equals("BEFULL") ? "饱食度+" : "清洁度+") + g.amount());
                goods.add(m);
            }
            return new Reply("请求成功", Map.of("DATAS", goods));
        });
        routes.put("/cat/useCatGoods", r -> {
            Store.Cat mine = cat(r.user());
            Goods goods = GOODS.stream().filter(g -> g.name().equals(r.get("GOODS_NAME"))).findFirst().orElse(null);
            if (goods == null || mine.goods.getOrDefault(goods.name(), 0) <= 0) throw AppServer.fail("物品不足");
            Store.Cat to = r.get("FRIEND_CATID").isEmpty() ? mine : friendCat(r, mine);
            if (goods.stat().equals("BEFULL")) to.befull = Math.min(LIMIT, to.befull + goods.amount());
            else to.clean = Math.min(LIMIT, to.clean + goods.amount());
            mine.goods.merge(goods.name(), -1, Integer::sum);
            if (to != mine) tell(to, mine, "给你的" + to.name + "送来了" + goods.name());
            return new Reply("使用成功", null);
        });
        routes.put("/cat/commitCatVCScrew", r -> {
            Store.User u = r.user();
            Store.Cat c = cat(u);
            int count;
            try {
                count = Integer.parseInt(r.need("COUNT"));
            } catch (NumberFormatException e) {
                count = 0;
            }
            if (count <= 0) throw AppServer.fail("请输入上交的数量");
            if (count > c.screws) throw AppServer.fail("螺丝钉不足");
            Store.Guild g = guild(u, c);
            int gained = Math.min(count * SCREW_CONTRIBUTION, CONTRIBUTION_LIMIT - day(c.contribution));
            if (gained <= 0) throw AppServer.fail("今日贡献已达上限");
            int used = (gained + SCREW_CONTRIBUTION - 1) / SCREW_CONTRIBUTION;
            c.screws -= used;
            contribute(c, g, gained);
            log(g, c.name + "上交了" + used + "个螺丝钉，贡献+" + gained);
            return new Reply("上交成功，贡献+" + gained, info(u, c));
        });
        routes.put("/cat/editCatVC", r -> {
            Store.User u = r.user();
            Store.Cat c = cat(u);
            Store.Guild g = guild(u, c);
            if (c.identity != HEAD && c.identity != VICE_HEAD) throw AppServer.fail("只有村长和副村长可以编辑");
            String name = r.need("VC_NAME");
            if (name.length() > 12) throw AppServer.fail("名称最多12个字");
            g.name = name;
            g.announcement = r.get("ANNOUNCEMENT").trim();
            g.openState = "1".equals(r.get("VC_OPEN_STATE")) ? 1 : 0;
            g.updateTime = now();
            log(g, c.name + "编辑了村委会");
            return new Reply("保存成功", null);
        });
        routes.put("/cat/supplementCatVCFund", r -> {
            Store.User u = r.user();
            Store.Cat c = cat(u);
            Store.Guild g = guild(u, c);
            if (c.identity != HEAD && c.identity != VICE_HEAD) throw AppServer.fail("只有村长和副村长可以补充资金");
            int gold;
            try {
                gold = Integer.parseInt(r.need("GOLD"));
            } catch (NumberFormatException e) {
                gold = 0;
            }
            if (gold <= 0) throw AppServer.fail("请输入补充的金币数");
            if (gold > c.gold) throw AppServer.fail("金币不足，打工可以赚金币哦");
            c.gold -= gold;
            g.gold += gold;
            log(g, c.name + "补充了" + gold + "金币资金");
            return new Reply("补充成功", null);
        });
        routes.put("/cat/breakCatFriend", r -> {
            Store.User u = r.user();
            Store.Cat mine = cat(u);
            Store.Cat other = friendCat(r, mine);
            if (other.userId.equals(u.loverId)) throw AppServer.fail("不能和另一半的喵喵解除好友");
            mine.broken.add(other.id);
            other.broken.add(mine.id);
            mine.friendship.remove(other.id);
            other.friendship.remove(mine.id);
            return new Reply("已解除好友", null);
        });
        routes.put("/cat/getCatVCLog", r -> {
            Store.User u = r.user();
            Store.Guild g = guild(u, cat(u));
            return new Reply("请求成功", Map.of("DATAS", AppServer.page(r, AppServer.newest(g.log, m -> true))));
        });
        routes.put("/cat/catFriendPk", r -> {
            Store.Cat mine = cat(r.user());
            Store.Cat other = friendCat(r, mine);
            spend(mine);
            int a = power(mine), b = power(other);
            String desc;
            if (a > b) {
                gain(mine, WIN_EXP);
                desc = "切磋胜利，经验+" + WIN_EXP;
            } else if (a < b) {
                gain(other, WIN_EXP);
                gain(mine, LOSE_EXP);
                desc = "切磋失败，经验+" + LOSE_EXP;
            } else {
                gain(mine, DRAW_EXP);
                gain(other, DRAW_EXP);
                desc = "切磋平局，经验+" + DRAW_EXP;
            }
            tell(other, mine, "找你的" + other.name + "切磋，" + (a > b ? "你的喵喵输了" : a < b ? "你的喵喵赢了" : "打成平局"));
            return new Reply(desc, replenishment(mine));
        });
        routes.put("/cat/catFriendGreet", r -> {
            Store.Cat mine = cat(r.user());
            Store.Cat other = friendCat(r, mine);
            spend(mine);
            int before = mine.friendship.getOrDefault(other.id, 0);
            int after = Math.min(FRIENDSHIP_MAX, before + GREET_FRIENDSHIP);
            mine.friendship.put(other.id, after);
            other.friendship.put(mine.id, after);
            tell(other, mine, "向你的" + other.name + "打了招呼，友情值+" + (after - before));
            return new Reply("打招呼成功，友情值+" + (after - before), replenishment(mine));
        });
        // every rewarded ad is recorded; only the stamina dialog's own request refills stamina
        routes.put("/cat/adCatRecord", r -> {
            cat(r.user()).daily.merge(today() + " ADVIEW", 1, Integer::sum);
            return new Reply("请求成功", null);
        });
        routes.put("/cat/adCatReplenish", r -> {
            Store.Cat c = cat(r.user());
            if (count(c, "AD") >= AD_REFILLS) throw new Fail("201", "今日广告补充体力次数已用完", replenishment(c));
            c.daily.merge(today() + " AD", 1, Integer::sum);
            c.stamina = STAMINA_MAX;
            c.staminaAt = clock.millis();
            return new Reply("体力已补满", replenishment(c));
        });
        routes.put("/cat/getCatNpcGiftWallInfo", r -> {
            r.user();
            return new Reply("请求成功", giftWall(catParam(r)));
        });
        routes.put("/cat/getMineCatNpcGiftWallInfo", r -> new Reply("请求成功", giftWall(cat(r.user()))));
        routes.put("/cat/getCatVCHomeInfo", r -> {
            Store.User u = r.user();
            Store.Cat mine = cat(u);
            Store.Guild g = guild(u, mine);
            Map<String, Object> home = new LinkedHashMap<>();
            home.put("VC_DATA", vcData(g));
            home.put("MEMBER_LIST", members(g).stream().map(this::member).collect(Collectors.toList()));
            home.put("MINE_INFO", member(mine));
            home.put("SKIN_RES", List.of());
            return new Reply("请求成功", home);
        });
        routes.put("/cat/getCatVCTaskInfo", r -> {
            Store.User u = r.user();
            Store.Cat c = cat(u);
            guild(u, c);
            int today = day(c.contribution);
            Map<String, Object> task = new LinkedHashMap<>();
            task.put("IDENTITY", c.identity);
            task.put("MINE_CONTRIBUTION_VALUE", today);
            task.put("CONTRIBUTION_VALUE", CONTRIBUTION_LIMIT);
            task.put("IS_UPPER_LIMIT", today >= CONTRIBUTION_LIMIT ? "Y" : "N");
            task.put("QUESTION_TIP", "每只喵喵每天最多贡献" + CONTRIBUTION_LIMIT + "，零点重置");
            task.put("BOTTOM_TIP", "今日已贡献" + today + "，还可贡献" + (CONTRIBUTION_LIMIT - today));
            task.put("SIGN_TASK_SIGN_TITLE", "每日签到");
            task.put("SIGN_TASK_SIGN_DESC", "贡献+" + SIGN_CONTRIBUTION + "，螺丝钉+" + SIGN_SCREWS);
            task.put("SIGN_TASK_IS_SIGN", count(c, "SIGN") > 0 ? "Y" : "N");
            task.put("WORK_TASK_TITLE", "村委会打工");
            task.put("WORK_TASK_DESC", "贡献+" + WORK_CONTRIBUTION + "，螺丝钉+" + WORK_SCREWS + "（今日" + count(c, "WORK") + "/" + WORKS + "）");
            task.put("COMMIT_TASK_TITLE", "上交螺丝钉");
            task.put("COMMIT_TASK_DESC", "现有螺丝钉" + c.screws + "个");
            task.put("AD_TASK_TITLE", "观看广告");
            task.put("AD_TASK_DESC", "贡献+" + AD_CONTRIBUTION + "，螺丝钉+" + AD_SCREWS + "（今日" + count(c, "ADTASK") + "/" + AD_TASKS + "）");
            return new Reply("请求成功", task);
        });
        routes.put("/cat/signCatVCTask", r -> task(r, "SIGN", 1, SIGN_CONTRIBUTION, SIGN_SCREWS, "今日已签到", "签到成功"));
        routes.put("/cat/workCatVCTask", r -> task(r, "WORK", WORKS, WORK_CONTRIBUTION, WORK_SCREWS, "今日打工次数已用完", "打工成功"));
        routes.put("/cat/adCatVCTask", r -> task(r, "ADTASK", AD_TASKS, AD_CONTRIBUTION, AD_SCREWS, "今日广告任务次数已用完", "任务完成"));
        routes.put("/cat/getCatVCScrewInfo", r -> {
            Store.Cat c = cat(r.user());
            Map<String, Object> screws = new LinkedHashMap<>();
            screws.put("GOODS_NAME", "螺丝钉");
            screws.put("GOODS_COUNT", c.screws);
            screws.put("GOODS_DESC", "每个螺丝钉贡献+" + SCREW_CONTRIBUTION);
            return new Reply("请求成功", screws);
        });
        routes.put("/cat/getCatVCRank", r -> {
            r.user();
            String type = r.need("TYPE");
            if (!type.equals("1") && !type.equals("2")) throw AppServer.fail("参数错误TYPE");
            LocalDate monday = today().with(DayOfWeek.MONDAY);
            ToIntFunction<Store.Cat> score = type.equals("1")
                    ? c -> sum(c.contribution, monday.minusWeeks(1), monday)
                    : c -> sum(c.contribution, null, null);
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Store.Cat c : ranked(store.cats(), score)) {
                Store.User owner = store.user(c.userId);
                Map<String, Object> row = looks(c);
                row.put("RANKING", rows.size() + 1);
                row.put("CATID", c.id);
                row.put("LOVERID", c.userId);
                row.put("NICKNAME", owner.nickname);
                row.put("IMAGEPATH", owner.imagePath);
                row.put("LEVEL_VALUE", c.level);
                row.put("FORCE_VALUE", c.force);
                row.put("INTELLIGENCE_VALUE", c.intelligence);
                row.put("CHARM_VALUE", c.charm);
                row.put("MOOD_VALUE", c.mood);
                row.put("CONTRIBUTION_VALUE", score.applyAsInt(c));
                Store.Guild g = store.guild(c.vcId);
                if (g != null) row.put("VC_NAME", g.name);
                rows.add(row);
            }
            return new Reply("请求成功", Map.of("DATAS", rows));
        });
        routes.put("/cat/getVCRank", r -> {
            r.user();
            LocalDate monday = today().with(DayOfWeek.MONDAY);
            ToIntFunction<Store.Guild> score = g -> sum(g.contribution, monday.minusWeeks(1), monday);
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Store.Guild g : ranked(store.guilds(), score)) {
                Map<String, Object> row = vcData(g);
                row.put("RANKING", rows.size() + 1);
                row.put("CONTRIBUTION_VALUE", score.applyAsInt(g));
                rows.add(row);
            }
            return new Reply("请求成功", Map.of("DATAS", rows));
        });
    }

    /** The user's cat for tests (see AppServer.cat), or null. */
    Map<String, Object> state(String userId) {
        Store.Cat c = store.cat(userId);
        if (c == null) return null;
        refill(c);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("CATID", c.id);
        m.put("CAT_NAME", c.name);
        m.put("LEVEL_VALUE", c.level);
        m.put("CURRENT_EXP", c.exp);
        m.put("FORCE_VALUE", c.force);
        m.put("INTELLIGENCE_VALUE", c.intelligence);
        m.put("CHARM_VALUE", c.charm);
        m.put("HEALTH_VALUE", c.health);
        m.put("BEFULL_VALUE", c.befull);
        m.put("CLEAN_VALUE", c.clean);
        m.put("MOOD_VALUE", c.mood);
        m.put("STAMINA", c.stamina);
        m.put("ADS_TODAY", count(c, "ADVIEW"));
        m.put("AD_REFILLS_TODAY", count(c, "AD"));
        m.put("FRIENDSHIP", new LinkedHashMap<>(c.friendship));
        m.put("SCREWS", c.screws);
        m.put("GOLD", c.gold);
        m.put("GOODS", new LinkedHashMap<>(c.goods));
        m.put("VC_ID", c.vcId);
        m.put("IDENTITY", c.identity);
        m.put("CONTRIBUTION_TODAY", day(c.contribution));
        m.put("CONTRIBUTION_SUM", sum(c.contribution, null, null));
        m.put("SIGNED_TODAY", count(c, "SIGN") > 0);
        m.put("WORKS_TODAY", count(c, "WORK"));
        m.put("AD_TASKS_TODAY", count(c, "ADTASK"));
        m.put("GIFTS", c.gifts.stream().map(LinkedHashMap::new).collect(Collectors.toList()));
        m.put("MESSAGES", c.messages.stream().map(LinkedHashMap::new).collect(Collectors.toList()));
        return m;
    }

    /** The user's cat, made on the first call. */
    private Store.Cat cat(Store.User u) {
        Store.Cat c = store.cat(u.id);
        return c != null ? c : store.newCat(u.id, today().toString(), STAMINA_MAX, clock.millis());
    }

    /** The cat named by FRIEND_CATID; 201 when there is none. */
    private Store.Cat catParam(AppServer.Request r) {
        Store.Cat c;
        try {
            c = store.catById(Integer.parseInt(r.need("FRIEND_CATID")));
        } catch (NumberFormatException e) {
            c = null;
        }
        if (c == null) throw AppServer.fail("喵喵不存在");
        return c;
    }

    private Store.Cat friendCat(AppServer.Request r, Store.Cat mine) {
        Store.Cat c = catParam(r);
        if (c == mine) throw AppServer.fail("不能和自己的喵喵互动");
        return c;
    }

    /** The partner's cat, then the cats of followed users and the newest other cat, newest first. */
    private List<Store.Cat> friends(Store.User u) {
        List<Store.Cat> friends = new ArrayList<>();
        Store.User ta = store.user(u.loverId);
        if (ta != null) friends.add(cat(ta));
        List<Store.Cat> others = store.cats();
        Collections.reverse(others);
        Store.Cat mine = cat(u);
        others.removeIf(c -> c.userId.equals(u.id) || friends.contains(c) || mine.broken.contains(c.id));
        others.stream().filter(c -> u.focus.contains(c.userId)).forEach(friends::add);
        others.stream().filter(c -> !friends.contains(c)).findFirst().ifPresent(friends::add);
        return friends;
    }

    /** Counts the stamina points refilled since staminaAt, one every STAMINA_EVERY, up to the max. */
    private void refill(Store.Cat c) {
        long now = clock.millis(), every = STAMINA_EVERY.toMillis();
        if (c.stamina >= STAMINA_MAX) {
            c.staminaAt = now;
            return;
        }
        long points = Math.max(0, (now - c.staminaAt) / every);
        c.stamina = (int) Math.min(STAMINA_MAX, c.stamina + points);
        c.staminaAt = c.stamina == STAMINA_MAX ? now : c.staminaAt + points * every;
    }

    /** Takes a stamina point; with none left, 201 喵~没有体力了哦 with the replenishment data. */
    private void spend(Store.Cat c) {
        refill(c);
        if (c.stamina == 0) throw new Fail("201", NO_STAMINA, replenishment(c));
        c.stamina--;
    }

    /** CatReplenishmentModel. */
    private Map<String, Object> replenishment(Store.Cat c) {
        refill(c);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("CURRENT_STAMINA", c.stamina);
        m.put("CAN_AD_REWARDS", count(c, "AD") < AD_REFILLS ? "Y" : "N");
        return m;
    }

    /** Sparring power: the level weighs 20, force 2, intelligence and charm 1 each. */
    static int power(Store.Cat c) {
        return c.level * 20 + c.force * 2 + c.intelligence + c.charm;
    }

    /** Adds experience; each level needs level × 100, and the rest carries over. */
    private static void gain(Store.Cat c, int exp) {
        c.exp += exp;
        while (c.exp >= c.level * 100) {
            c.exp -= c.level * 100;
            c.level++;
        }
    }

    /** Leaves an unread message for the cat and tells its owner's app to reload the cat (TYPE 13). */
    private void tell(Store.Cat to, Store.Cat from, String text) {
        Store.User owner = store.user(from.userId);
        Map<String, Object> message = new LinkedHashMap<>();
        message.put("FROM_CATID", from.id);
        message.put("CONTENT", (owner.nickname == null ? "" : owner.nickname + "的") + from.name + text);
        message.put("IS_READ", "N");
        message.put("CREATETIME", now());
        to.messages.add(message);
        server.sendTo(to.userId, 13, Map.of("CATID", to.id));
    }

    /** CatNpcGiftModel: the gifts the cat has received. */
    private static Map<String, Object> giftWall(Store.Cat c) {
        return Map.of("DATAS", c.gifts.stream().map(LinkedHashMap::new).collect(Collectors.toList()));
    }

    /** What CatInfoModel, CatFriendInfoModel and the ranking rows share. */
    private Map<String, Object> looks(Store.Cat c) {
        Store.User owner = store.user(c.userId);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("CAT_NAME", c.name);
        m.put("CAT_STATE", 1);
        m.put("IS_SLEEP", "Y".equals(owner.sleeping) ? "Y" : "N");
        m.put("HEALTH_STATE", c.health * 5 > LIMIT ? 0 : 1);
        m.put("HEALTH_VALUE", c.health);
        m.put("BEFULL_VALUE", c.befull);
        m.put("LIMIT_BEFULL_VALUE", LIMIT);
        m.put("CLEAN_VALUE", c.clean);
        m.put("LIMIT_CLEAN_VALUE", LIMIT);
        m.put("BELL_USE_STATE", 0);
        m.put("SKIN_TYPE", 0);
        m.put("SKIN_RES", List.of());
        return m;
    }

    /** CatInfoModel: the user's cat with its stamina and friends. */
    private Map<String, Object> info(Store.User u, Store.Cat c) {
        Map<String, Object> m = looks(c);
        m.put("ID", c.id);
        int lowest = Math.min(Math.min(c.health, c.befull), Math.min(c.clean, c.mood));
        m.put("PHYSICAL_STATE", working(c) ? "工作中" : lowest * 2 > LIMIT ? "健康" : lowest * 5 > LIMIT ? "虚弱" : "生病");
        m.put("NOREAD_MESSAGE_COUNT", (int) c.messages.stream().filter(x -> "N".equals(x.get("IS_READ"))).count());
        m.put("CAN_REVICE_COUNT", "3");
        m.put("DATE_BIRTH", c.birthday);
        m.put("CONSTELLATION", constellation(LocalDate.parse(c.birthday)));
        m.put("LEVEL_VALUE", c.level);
        m.put("INTELLIGENCE_VALUE", c.intelligence);
        m.put("FORCE_VALUE", c.force);
        m.put("CHARM_VALUE", c.charm);
        Store.User ta = store.user(u.loverId);
        Store.Cat partners = ta == null ? null : cat(ta);
        m.put("MINE_HEARTBEAT_VALUE", partners == null ? 0 : c.friendship.getOrDefault(partners.id, 0));
        if (partners != null) m.put("CUBCAT_INFO", cub(c, partners));
        m.put("CURRENT_EXP", c.exp);
        m.put("LIMIT_EXP", c.level * 100);
        // nothing changes on its own here, so no tendency arrow (2) and no speed-up
        m.put("EXP_TENDENCY", 2);
        m.put("EXP_DESC", "再得" + (c.level * 100 - c.exp) + "经验升级，切磋可得经验");
        m.put("EXP_SPEEDUP", "N");
        stat(m, "HEALTH", c.health);
        stat(m, "BEFULL", c.befull);
        stat(m, "CLEAN", c.clean);
        stat(m, "MOOD", c.mood);
        m.put("REPLENISHMENT_DATA", replenishment(c));
        m.put("FRIEND_DATA", friends(u).stream().map(f -> {
            Map<String, Object> friend = looks(f);
            friend.put("CATID", f.id);
            friend.put("INTIMACY_VALUE", c.friendship.getOrDefault(f.id, 0));
            friend.put("IS_EXPROLE", "N");
            friend.put("IS_STUDY", "N");
            friend.put("IS_WORK", working(f) ? "Y" : "N");
            return friend;
        }).collect(Collectors.toList()));
        m.put("EXPROLE_INFO", Map.of("EXPROLE_STATE", 0));
        m.put("STUDY_INFO", Map.of("STUDY_STATE", 0));
        m.put("WORK_INFO", Map.of("WORK_STATE", working(c) ? 1 : 0));
        return m;
    }

    /**
     * CubCatInfoModel: a bound couple's cats have one cub between them, named after the elder cat.
     * It is as full and clean as its parents on average, sleeps when both owners sleep, and
     * depends on them as much as they are friends.
     */
    private Map<String, Object> cub(Store.Cat a, Store.Cat b) {
        Store.Cat elder = a.id < b.id ? a : b;
        boolean sleeping = "Y".equals(store.user(a.userId).sleeping) && "Y".equals(store.user(b.userId).sleeping);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("CATCUB_NAME", "小" + elder.name);
        m.put("CATCUB_STATE", 1);
        m.put("IS_TRUSTEESHIP", "N");
        m.put("DEPEND_VALUE", a.friendship.getOrDefault(b.id, 0));
        m.put("LIMIT_DEPEND_VALUE", FRIENDSHIP_MAX);
        m.put("STUDY_INFO", Map.of("STUDY_STATE", 0));
        m.put("IS_SLEEP", sleeping ? "Y" : "N");
        m.put("BEFULL_VALUE", (a.befull + b.befull) / 2);
        m.put("LIMIT_BEFULL_VALUE", LIMIT);
        m.put("CLEAN_VALUE", (a.clean + b.clean) / 2);
        m.put("LIMIT_CLEAN_VALUE", LIMIT);
        m.put("BELL_USE_STATE", 0);
        m.put("SKIN_TYPE", 0);
        m.put("SKIN_RES", List.of());
        return m;
    }

    private static void stat(Map<String, Object> m, String name, int value) {
        m.put(name + "_VALUE", value);
        m.put("LIMIT_" + name + "_VALUE", LIMIT);
        m.put(name + "_TENDENCY", 2);
        m.put(name + "_DESC", value * 2 > LIMIT ? "状态良好" : value * 5 > LIMIT ? "有点低了" : "急需照顾");
        m.put(name + "_SPEEDUP", "N");
    }

    private boolean working(Store.Cat c) {
        return c.workUntil > clock.millis();
    }

    private static String constellation(LocalDate d) {
        int[] starts = {120, 219, 321, 420, 521, 622, 723, 823, 923, 1024, 1123, 1222};
        String[] names = {"水瓶座", "双鱼座", "白羊座", "金牛座", "双子座", "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座"};
        int monthDay = d.getMonthValue() * 100 + d.getDayOfMonth();
        String name = "摩羯座";
        for (int i = 0; i < starts.length; i++) if (monthDay >= starts[i]) name = names[i];
        return name;
    }

    /** The cat's committee, made with the user as head when it has none; a partner without one joins. */
    private Store.Guild guild(Store.User u, Store.Cat mine) {
        if (store.guild(mine.vcId) == null) {
            Store.Guild g = store.newGuild();
            g.name = (u.nickname == null ? "我" : u.nickname) + "的村委会";
            g.headUserId = u.id;
            g.headCatId = mine.id;
            g.announcement = "欢迎来到" + g.name;
            g.createTime = g.updateTime = now();
            join(mine, g, HEAD);
        }
        Store.Guild g = store.guild(mine.vcId);
        Store.User ta = store.user(u.loverId);
        if (ta != null && store.guild(cat(ta).vcId) == null) join(cat(ta), g, VICE_HEAD);
        return g;
    }

    private void join(Store.Cat c, Store.Guild g, int identity) {
        c.vcId = g.id;
        c.identity = identity;
        c.joinTime = now();
        log(g, c.name + "加入了村委会");
    }

    private List<Store.Cat> members(Store.Guild g) {
        return store.cats().stream().filter(c -> c.vcId == g.id).collect(Collectors.toList());
    }

    /** CatVCHomeEntity, computed from the committee's contributions and members. */
    private Map<String, Object> vcData(Store.Guild g) {
        int total = sum(g.contribution, null, null);
        int level = 1, exp = total;
        while (level < VC_LEVEL_MAX && exp >= level * VC_LEVEL_EXP) {
            exp -= level * VC_LEVEL_EXP;
            level++;
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("ID", g.id);
        m.put("CREATETIME", g.createTime);
        m.put("UPDATETIME", g.updateTime);
        m.put("VC_NAME", g.name);
        m.put("VC_STATE", 1);
        m.put("VC_OPEN_STATE", g.openState);
        m.put("VC_PRESIDENT_LOVERID", g.headUserId);
        m.put("VC_PRESIDENT_CATID", g.headCatId);
        m.put("CREATEUSERID", g.headUserId);
        m.put("CREATECATID", g.headCatId);
        m.put("CREATELOVERID", g.headUserId);
        m.put("CURRENT_EXP", exp);
        m.put("LIMIT_EXP", level * VC_LEVEL_EXP);
        m.put("LEVEL_VALUE", level);
        m.put("LIMIT_MEMBER_COUNT", level * 10);
        m.put("ANNOUNCEMENT", g.announcement);
        m.put("GOLD_SUM", g.gold);
        m.put("CUTTENT_DAY_CONTRIBUTION_VALUE", day(g.contribution));
        m.put("SUM_CONTRIBUTION_VALUE", total);
        m.put("CURRENT_EXP_QUESTION_TIP", "成员的贡献就是村委会经验，" + level + "级升级需要" + level * VC_LEVEL_EXP + "经验，最高" + VC_LEVEL_MAX + "级");
        m.put("SUM_EXP_QUESTION_TIP", "今天全体成员的贡献，累计" + total);
        m.put("GOLD_SUM_TIP", "村委会资金，由村长和副村长补充");
        m.put("MEMBER_COUNT", members(g).size());
        return m;
    }

    /** CatVCMemberEntity. */
    private Map<String, Object> member(Store.Cat c) {
        LocalDate monday = today().with(DayOfWeek.MONDAY);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("ID", c.id);
        m.put("VC_ID", c.vcId);
        m.put("LOVERID", c.userId);
        m.put("IDENTITY", c.identity);
        m.put("CREATETIME", c.joinTime);
        m.put("UPDATETIME", c.joinTime);
        m.put("CATID", c.id);
        m.put("CAT_STATE", 1);
        m.put("LEVEL_VALUE", c.level);
        m.put("CAT_NAME", c.name);
        m.put("SKIN_TYPE", 0);
        m.put("CUTTENT_DAY_CONTRIBUTION_VALUE", day(c.contribution));
        m.put("SUM_CONTRIBUTION_VALUE", sum(c.contribution, null, null));
        m.put("WEEK_DAY_CONTRIBUTION_VALUE", sum(c.contribution, monday, monday.plusWeeks(1)));
        return m;
    }

    /** A daily task: at most `times` a day; adds contribution (up to the daily limit) and screws. */
    private Reply task(AppServer.Request r, String key, int times, int contribution, int screws, String usedUp, String done) {
        Store.User u = r.user();
        Store.Cat c = cat(u);
        Store.Guild g = guild(u, c);
        if (count(c, key) >= times) throw AppServer.fail(usedUp);
        int room = CONTRIBUTION_LIMIT - day(c.contribution);
        // signing in stays open at the limit, for its screws
        if (room <= 0 && !key.equals("SIGN")) throw AppServer.fail("今日贡献已达上限");
        int gained = Math.min(contribution, Math.max(0, room));
        c.daily.merge(today() + " " + key, 1, Integer::sum);
        contribute(c, g, gained);
        c.screws += screws;
        log(g, c.name + done + "，贡献+" + gained);
        if (key.equals("WORK")) {
            c.workUntil = clock.millis() + WORK_TIME.toMillis();
            c.gold += WORK_GOLD;
            c.befull = Math.max(0, c.befull - WORK_COST);
            c.clean = Math.max(0, c.clean - WORK_COST);
            return new Reply(done + "，贡献+" + gained + "，螺丝钉+" + screws + "，金币+" + WORK_GOLD, null);
        }
        return new Reply(done + "，贡献+" + gained + "，螺丝钉+" + screws, null);
    }

    private void contribute(Store.Cat c, Store.Guild g, int gained) {
        c.contribution.merge(today().toString(), gained, Integer::sum);
        g.contribution.merge(today().toString(), gained, Integer::sum);
        g.updateTime = now();
    }

    private void log(Store.Guild g, String content) {
        Map<String, Object> line = new LinkedHashMap<>();
        line.put("CONTENT", content);
        line.put("CREATETIME", now());
        g.log.add(line);
    }

    /** The NPC's gift of the day: the goods are the cat's, and the gift goes on its wall. */
    private void dailyGift(Store.Cat c) {
        if (count(c, "NPCGIFT") > 0) return;
        c.daily.merge(today() + " NPCGIFT", 1, Integer::sum);
        for (String name : DAILY_GIFTS) {
            c.goods.merge(name, 1, Integer::sum);
            Map<String, Object> gift = new LinkedHashMap<>();
            gift.put("NPC_NAME", NPC);
            gift.put("GOODS_NAME", name);
            gift.put("GOODS_COUNT", 1);
            gift.put("CREATETIME", now());
            c.gifts.add(gift);
        }
    }

    /** Those with a positive score, best first. */
    private static <T> List<T> ranked(List<T> items, ToIntFunction<T> score) {
        return items.stream().filter(x -> score.applyAsInt(x) > 0)
                .sorted(Comparator.comparingInt(score).reversed()).limit(50).collect(Collectors.toList());
    }

    private int count(Store.Cat c, String key) {
        return c.daily.getOrDefault(today() + " " + key, 0);
    }

    private int day(Map<String, Integer> byDay) {
        return byDay.getOrDefault(today().toString(), 0);
    }

    /** The sum of the days from `from` up to `to` (exclusive); all days when from is null. */
    private static int sum(Map<String, Integer> byDay, LocalDate from, LocalDate to) {
        return byDay.entrySet().stream()
                .filter(e -> from == null || e.getKey().compareTo(from.toString()) >= 0 && e.getKey().compareTo(to.toString()) < 0)
                .mapToInt(Map.Entry::getValue).sum();
    }

    private LocalDate today() {
        return LocalDate.now(clock);
    }

    private String now() {
        return LocalDateTime.now(clock).format(TIME);
    }
}
