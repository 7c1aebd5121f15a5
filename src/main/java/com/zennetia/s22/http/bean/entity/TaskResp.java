/*
 * Carries the whole task centre answer in one object: the user header, the honour levels, the task
 * list, the points trends and two rankings. The mode in TaskReq chooses which parts are asked for.
 * Any list the answer leaves out stays null, so each part of the screen must check its own list.
 * Both rankings reuse RankTodayListDTO, so a change to that type changes both lists.
 */
package com.zennetia.s22.http.bean.entity;

import java.util.List;

/**
 * Task centre answer: the user's header (avatar, highest honour, name, points), the honour levels,
 * the task list, the points trends and the two contribution rankings.
 */
public class TaskResp {
    private String upic;
    private String high_honor;
    private String name;
    /**
     * integral here is the user's own points as an int. In NewsListDTO the same name is the amount
     * of one movement, and in RankTodayListDTO it is one ranked user's points.
     */
    private int integral;
    private List<NListDTO> n_list;
    private List<MyTaskDTO> my_task;
    private List<NewsListDTO> news_list;
    private List<RankTodayListDTO> rank_today_list;
    /**
     * rank_all_list is typed RankTodayListDTO as well. The type name only reflects the first list;
     * the row shape is the same for both rankings.
     */
    private List<RankTodayListDTO> rank_all_list;

    public String getUpic() {
        return upic;
    }

    public void setUpic(String upic) {
        this.upic = upic;
    }

    public String getHigh_honor() {
        return high_honor;
    }

    public void setHigh_honor(String high_honor) {
        this.high_honor = high_honor;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIntegral() {
        return integral;
    }

    public void setIntegral(int integral) {
        this.integral = integral;
    }

    public List<NListDTO> getN_list() {
        return n_list;
    }

    public void setN_list(List<NListDTO> n_list) {
        this.n_list = n_list;
    }

    public List<MyTaskDTO> getMy_task() {
        return my_task;
    }

    public void setMy_task(List<MyTaskDTO> my_task) {
        this.my_task = my_task;
    }

    public List<NewsListDTO> getNews_list() {
        return news_list;
    }

    public void setNews_list(List<NewsListDTO> news_list) {
        this.news_list = news_list;
    }

    public List<RankTodayListDTO> getRank_today_list() {
        return rank_today_list;
    }

    public void setRank_today_list(List<RankTodayListDTO> rank_today_list) {
        this.rank_today_list = rank_today_list;
    }

    public List<RankTodayListDTO> getRank_all_list() {
        return rank_all_list;
    }

    public void setRank_all_list(List<RankTodayListDTO> rank_all_list) {
        this.rank_all_list = rank_all_list;
    }

    /**
     * One honour level: its name, logo and how many of its medals the user holds.
     */
    public static class NListDTO {
        /**
         * A ratio of my_count to all_count, for example 2 and 5 giving 0.4, needs all_count
         * checked for 0 before dividing.
         */
        private String honor_level;
        private String logo;
        private int my_count;
        private int all_count;

        public String getHonor_level() {
            return honor_level;
        }

        public void setHonor_level(String honor_level) {
            this.honor_level = honor_level;
        }

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public int getMy_count() {
            return my_count;
        }

        public void setMy_count(int my_count) {
            this.my_count = my_count;
        }

        public int getAll_count() {
            return all_count;
        }

        public void setAll_count(int all_count) {
            this.all_count = all_count;
        }
    }

    /**
     * One task: id picks the action, nums is how often it can be done and my_nums how often it was done.
     */
    public static class MyTaskDTO {
        /**
         * id is an int that picks the action; nothing here maps it to a TaskEnum constant.
         */
        private int id;
        private String rank;
        private String introduce;
        private String icon;
        private String title;
        /**
         * The remaining count is nums - my_nums: nums 3 and my_nums 1 leave 2. The two fields are
         * independent ints, so the type does not keep my_nums at or below nums, and the difference
         * can come out negative.
         */
        private int nums;
        private int my_nums;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getRank() {
            return rank;
        }

        public void setRank(String rank) {
            this.rank = rank;
        }

        public String getIntroduce() {
            return introduce;
        }

        public void setIntroduce(String introduce) {
            this.introduce = introduce;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getNums() {
            return nums;
        }

        public void setNums(int nums) {
            this.nums = nums;
        }

        public int getMy_nums() {
            return my_nums;
        }

        public void setMy_nums(int my_nums) {
            this.my_nums = my_nums;
        }
    }

    /**
     * One points movement: add_time in seconds, type 1 income, otherwise spending.
     */
    public static class NewsListDTO {
        private String name;
        private String upic;
        /**
         * add_time is a long of seconds, unlike the String add_time in SystemMsgResp. Multiply by
         * 1000 for Java milliseconds: 90 gives 90000.
         */
        private long add_time;
        private String content;
        /**
         * type is compared as an int: 1 means income, and every other value, 0 or 2 alike, counts
         * as spending.
         */
        private int type;
        private int integral;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getUpic() {
            return upic;
        }

        public void setUpic(String upic) {
            this.upic = upic;
        }

        public long getAdd_time() {
            return add_time;
        }

        public void setAdd_time(long add_time) {
            this.add_time = add_time;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getIntegral() {
            return integral;
        }

        public void setIntegral(int integral) {
            this.integral = integral;
        }
    }

    /**
     * One ranking row (today's or all-time); is_follow 0 not followed, 1 followed.
     */
    public static class RankTodayListDTO {
        /**
         * vid, mid and sid are all Strings here, while LoginResp.UserInfoDTO keeps mid as an int,
         * so comparing ids across them needs a conversion.
         */
        private String vid;
        private String mid;
        private String sid;
        private String name;
        private String upic;
        private int integral;
        /**
         * is_follow is an int, so the type itself does not rule out values other than 0 and 1;
         * setIs_follow changes only this row.
         */
        private int is_follow;

        public String getVid() {
            return vid;
        }

        public void setVid(String vid) {
            this.vid = vid;
        }

        public String getMid() {
            return mid;
        }

        public void setMid(String mid) {
            this.mid = mid;
        }

        public String getSid() {
            return sid;
        }

        public void setSid(String sid) {
            this.sid = sid;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getUpic() {
            return upic;
        }

        public void setUpic(String upic) {
            this.upic = upic;
        }

        public int getIntegral() {
            return integral;
        }

        public void setIntegral(int integral) {
            this.integral = integral;
        }

        public int getIs_follow() {
            return is_follow;
        }

        public void setIs_follow(int is_follow) {
            this.is_follow = is_follow;
        }
    }
}
