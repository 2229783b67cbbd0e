// The server stand-in's love stories (registered by AppServer): a user's stories with their
// chapters, who may see them (the partner, the story square) and the partner's right to write on,
// reading counts and each reader's last read, likes of chapters, deletion to the owner's recycle
// bin and restoring, the square's sections, lists and search.
package com.dorvevia.loversign.server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;

final class StoryArea {
    /** Stories each section of the square shows. */
    static final int SECTION = 3;

    /** A love story and what is known of it. */
    static final class Story {
        String id;
        String userId;
        String title;
        String subTitle;
        String coverUrl;
        String wallpaperTag;
        String showLover;
        String square;
        String loverEdit;
        int reads;
        String createTime;
        String updateTime;
        String deleteTime;
        final Map<String, String> readTimes = new HashMap<>();
        final List<Chapter> chapters = new ArrayList<>();
    }

    /** A chapter of a story, and who liked it, in order. */
    static final class Chapter {
        String id;
        String userId;
        String content;
        String createTime;
        final Set<String> praises = new LinkedHashSet<>();
    }

    private final Store store;

    StoryArea(Store store) {
        this.store = store;
    }

    void register(Map<String, AppServer.Endpoint> routes) {
        routes.put("/lverstory/createLoveStory", r -> {
            Store.User u = r.user();
            Story s = new Story();
            s.id = store.newId();
            s.userId = u.id;
            s.title = r.need("TITLE");
            s.subTitle = r.get("SUB_TITLE");
            s.coverUrl = r.get("COVER_URL");
            s.wallpaperTag = r.get("WALLPAPER_TAG").isEmpty() ? "1" : r.get("WALLPAPER_TAG");
            s.showLover = yn(r, "IS_SHOW_LOVER");
            s.square = yn(r, "IS_ALLOW_PUT_SQUARE");
            s.loverEdit = yn(r, "IS_ALLOW_LOVER_EDIT");
            s.createTime = Store.now();
            s.updateTime = s.createTime;
            store.stories.add(s);
            return new AppServer.Reply("故事已创建", Map.of("ID", s.id));
        });
        routes.put("/lverstory/getMineLoveStory", r -> {
            Store.User u = r.user();
            return new AppServer.Reply("请求成功", Map.of("DATAS", page(r, u, byUpdate(s -> s.deleteTime == null
                    && (s.userId.equals(u.id) || s.userId.equals(u.loverId) && "Y".equals(s.showLover))))));
        });
        routes.put("/lverstory/getComprehensiveLoveStoryList", r -> {
            Store.User u = r.user();
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("FOCUS_DATAS", views(u, byUpdate(s -> inSquare(s) && u.focus.contains(s.userId)).stream().limit(SECTION).collect(Collectors.toList())));
            m.put("NEW_DATAS", views(u, byCreate(this::inSquare).stream().limit(SECTION).collect(Collectors.toList())));
            m.put("UPDATE_DATAS", views(u, byUpdate(this::inSquare).stream().limit(SECTION).collect(Collectors.toList())));
            return new AppServer.Reply("请求成功", m);
        });
        routes.put("/lverstory/getLoveStoryList", r -> {
            Store.User u = r.user();
            List<Story> stories;
            switch (r.need("TYPE")) {
                case "1" -> stories = byUpdate(s -> inSquare(s) && u.focus.contains(s.userId));
                case "2" -> stories = byCreate(this::inSquare);
                case "3" -> stories = byUpdate(this::inSquare);
                case "5" -> {
                    String owner = r.need("USERID");
                    stories = byUpdate(s -> s.userId.equals(owner) && readable(u, s));
                }
                default -> throw AppServer.fail("参数错误TYPE");
            }
            return new AppServer.Reply("请求成功", Map.of("DATAS", page(r, u, stories)));
        });
        routes.put("/lverstory/searchLoveStory", r -> {
            Store.User u = r.user();
            String keyword = r.need("KEYWORD");
            return new AppServer.Reply("请求成功", Map.of("DATAS", page(r, u, byUpdate(s -> readable(u, s)
                    && (s.title.contains(keyword) || s.subTitle.contains(keyword))))));
        });
        routes.put("/lverstory/getLoveStoryById", r -> {
            Store.User u = r.user();
            Story s = story(r.need("ID"));
            if (!readable(u, s)) throw AppServer.fail("没有权限查看这个故事");
            s.reads++;
            Map<String, Object> m = view(u, s);
            s.readTimes.put(u.id, Store.now());
            List<Map<String, Object>> chapters = new ArrayList<>();
            for (Chapter c : s.chapters) {
                Map<String, Object> cm = new LinkedHashMap<>();
                cm.put("ID", c.id);
                cm.put("USERID", c.userId);
                cm.put("NICKNAME", store.user(c.userId).nickname);
                cm.put("CONTENT", c.content);
                cm.put("CREATETIME", c.createTime);
                cm.put("PRAISE_COUNT", c.praises.size());
                cm.put("IS_PRAISE", c.praises.contains(u.id) ? "Y" : "N");
                chapters.add(cm);
            }
            m.put("CONTENTS", chapters);
            return new AppServer.Reply("请求成功", m);
        });
        routes.put("/lverstory/addLoveStoryContent", r -> {
            Store.User u = r.user();
            Story s = story(r.need("LOVER_STORY_ID"));
            boolean partner = s.userId.equals(u.loverId) && "Y".equals(s.loverEdit);
            if (s.deleteTime != null || !s.userId.equals(u.id) && !partner) throw AppServer.fail("没有权限续写这个故事");
            Chapter c = new Chapter();
            c.id = store.newId();
            c.userId = u.id;
            c.content = r.need("CONTENT");
            c.createTime = Store.now();
            s.chapters.add(c);
            s.updateTime = c.createTime;
            return new AppServer.Reply("发布成功", null);
        });
        routes.put("/lverstory/praiseLoveStoryContent", r -> {
            Store.User u = r.user();
            Chapter c = chapter(u, r.need("LOVER_STORY_CONTENT_ID"));
            if (!c.praises.add(u.id)) throw AppServer.fail("已经赞过了");
            return new AppServer.Reply("点赞成功", null);
        });
        routes.put("/lverstory/loverStoryPraiseList", r -> {
            Store.User u = r.user();
            Chapter c = chapter(u, r.need("LOVER_STORY_CONTENT_ID"));
            List<Map<String, Object>> users = new ArrayList<>();
            for (String id : AppServer.page(r, new ArrayList<>(c.praises))) {
                Store.User liker = store.user(id);
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("USERID", liker.id);
                m.put("NICKNAME", liker.nickname);
                m.put("IMAGEPATH", liker.imagePath);
                users.add(m);
            }
            return new AppServer.Reply("请求成功", Map.of("DATAS", users));
        });
        routes.put("/lverstory/alertLoveStoryPermissions", r -> {
            Story s = own(r.user(), r.need("LOVER_STORY_ID"));
            s.showLover = yn(r, "IS_SHOW_LOVER");
            s.square = yn(r, "IS_ALLOW_PUT_SQUARE");
            return new AppServer.Reply("权限已修改", null);
        });
        routes.put("/lverstory/deleteLoveStory", r -> {
            Story s = own(r.user(), r.need("LOVER_STORY_ID"));
            if (s.deleteTime != null) throw AppServer.fail("故事已删除");
            s.deleteTime = Store.now();
            return new AppServer.Reply("已移到回收站", null);
        });
        routes.put("/lverstory/getDeleteLoverStoryList", r -> {
            Store.User u = r.user();
            List<Story> deleted = store.stories.stream().filter(s -> s.deleteTime != null && s.userId.equals(u.id))
                    .sorted(Comparator.comparing((Story s) -> s.deleteTime).thenComparing(s -> Integer.parseInt(s.id)).reversed())
                    .collect(Collectors.toList());
            return new AppServer.Reply("请求成功", Map.of("UPDATE_DATAS", page(r, u, deleted)));
        });
        routes.put("/lverstory/restoreLoveStory", r -> {
            Story s = own(r.user(), r.need("LOVER_STORY_ID"));
            if (s.deleteTime == null) throw AppServer.fail("故事不在回收站");
            s.deleteTime = null;
            return new AppServer.Reply("故事已恢复", null);
        });
    }

    private static String yn(AppServer.Request r, String key) {
        String value = r.get(key);
        if (!value.equals("Y") && !value.equals("N")) throw AppServer.fail("参数错误" + key);
        return value;
    }

    private boolean inSquare(Story s) {
        return s.deleteTime == null && "Y".equals(s.square);
    }

    private boolean readable(Store.User u, Story s) {
        return s.deleteTime == null && (s.userId.equals(u.id) || "Y".equals(s.square) || s.userId.equals(u.loverId) && "Y".equals(s.showLover));
    }

    private Story story(String id) {
        return store.stories.stream().filter(s -> s.id.equals(id)).findFirst().orElseThrow(() -> AppServer.fail("故事不存在"));
    }

    private Story own(Store.User u, String id) {
        Story s = story(id);
        if (!s.userId.equals(u.id)) throw AppServer.fail("只能修改自己的故事");
        return s;
    }

    private Chapter chapter(Store.User u, String id) {
        for (Story s : store.stories) {
            for (Chapter c : s.chapters) {
                if (c.id.equals(id)) {
                    if (!readable(u, s)) throw AppServer.fail("没有权限查看这个故事");
                    return c;
                }
            }
        }
        throw AppServer.fail("章节不存在");
    }

    private List<Story> byUpdate(Predicate<Story> test) {
        return store.stories.stream().filter(test).sorted(Comparator.comparing((Story s) -> s.updateTime)
                .thenComparing(s -> Integer.parseInt(s.id)).reversed()).collect(Collectors.toList());
    }

    private List<Story> byCreate(Predicate<Story> test) {
        return store.stories.stream().filter(test).sorted(Comparator.comparing((Story s) -> Integer.parseInt(s.id)).reversed())
                .collect(Collectors.toList());
    }

    private List<Map<String, Object>> page(AppServer.Request r, Store.User u, List<Story> stories) {
        return views(u, AppServer.page(r, stories));
    }

    private List<Map<String, Object>> views(Store.User u, List<Story> stories) {
        return stories.stream().map(s -> view(u, s)).collect(Collectors.toList());
    }

    /** LoverStoryInfoEntity as the user sees it: READ_TIME is the user's last read. */
    private Map<String, Object> view(Store.User u, Story s) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("ID", s.id);
        m.put("USERID", s.userId);
        m.put("NICKNAME", store.user(s.userId).nickname);
        m.put("TITLE", s.title);
        m.put("SUB_TITLE", s.subTitle);
        m.put("COVER_URL", s.coverUrl);
        m.put("WALLPAPER_TAG", s.wallpaperTag);
        m.put("IS_SHOW_LOVER", s.showLover);
        m.put("IS_ALLOW_PUT_SQUARE", s.square);
        m.put("IS_ALLOW_LOVER_EDIT", s.loverEdit);
        m.put("RECORD_COUNT", s.reads);
        // COMMENTCOUNT is always 0 in this stub, which stores no comments on stories.
        m.put("COMMENTCOUNT", 0);
        m.put("ATTENTION_COUNT", store.all().stream().filter(x -> x.focus.contains(s.userId)).count());
        m.put("READ_TIME", s.readTimes.get(u.id));
        m.put("CREATETIME", s.createTime);
        m.put("UPDATETIME", s.updateTime);
        return m;
    }
}
