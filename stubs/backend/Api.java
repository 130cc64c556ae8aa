// Stand-in for the app's backend: the phoneMobile endpoints and H5 pages, computed from seed.json and what the app posts.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.ToIntFunction;
import java.util.stream.Collectors;

final class Api {
    interface Handler {
        JsonElement on(Req r);
    }

    static final class Fail extends RuntimeException {
        Fail(String msg) { super(msg); }
    }

    static final class Req {
        final Map<String, String> p = new HashMap<>();
        final String base, headerUser;
        JsonElement json;

        Req(String base, String headerUser) {
            this.base = base;
            this.headerUser = headerUser;
        }

        String s(String k) {
            String v = p.get(k);
            return v == null ? "" : v.trim();
        }

        int i(String k, int d) {
            try {
                return (int) Double.parseDouble(s(k));
            } catch (NumberFormatException e) {
                return d;
            }
        }

        String uid() { return p.containsKey("userId") || headerUser == null ? s("userId") : headerUser; }
    }

    private static final String TOP = "FFFFFF";
    final JsonObject db;
    private final Map<String, Handler> routes = new HashMap<>();
    private final Random rnd = new Random();
    private int seq = 1000;

    Api(JsonObject seed) {
        db = seed;
        account();
        home();
        courses();
        live();
        exams();
        trains();
        content();
        mine();
    }

    /** The app's envelope: succeed "000" with dataInfo, or another code with the message. */
    JsonObject call(String name, Req r) {
        Handler h = routes.get(name);
        if (h == null) return obj("succeed", "404", "sucInfo", "接口不存在：" + name);
        try {
            JsonElement data = h.on(r);
            return obj("succeed", "000", "sucInfo", "操作成功", "dataInfo", data == null ? new JsonObject() : data);
        } catch (Fail f) {
            return obj("succeed", "001", "sucInfo", f.getMessage());
        }
    }

    JsonObject version() {
        JsonObject c = db.getAsJsonObject("config");
        return obj("appVersionNo", n(c, "apkversion"), "appVersion", s(c, "apkversion"), "appUpdateDescription", s(c, "detail"));
    }

    private void on(String name, Handler h) { routes.put(name, h); }

    // ---- account, menus, help
    private void account() {
        on("initProgram", r -> db.getAsJsonObject("config"));
        on("login", r -> {
            JsonObject u = userBy(r.s("account"));
            if (u == null) throw new Fail("账号不存在");
            if (!s(u, "password").equals(r.s("password"))) throw new Fail("密码错误");
            return userOut(u);
        });
        on("getUserInfo", r -> userOut(user(r)));
        on("getCode", r -> {
            String phone = r.s("phone"), type = r.s("type");
            if (!phone.matches("1\\d{10}")) throw new Fail("请输入正确的手机号");
            boolean known = userBy(phone) != null;
            if (type.equals("2") && !known) throw new Fail("该手机号未注册");
            if (!type.equals("2") && known) throw new Fail("该手机号已注册");
            String code = String.format("%06d", rnd.nextInt(1000000));
            remove("smsCodes", o -> s(o, "phone").equals(phone) && s(o, "type").equals(type));
            add("smsCodes", obj("phone", phone, "type", type, "code", code));
            System.out.println("[backend] SMS code for " + phone + " (type " + type + "): " + code);
            return null; // the code goes by SMS only: the server checks what the user types
        });
        on("verificationAccount", r -> {
            if (userBy(r.s("account")) != null) throw new Fail("该账号已注册");
            return null;
        });
        on("register", r -> {
            String mobile = r.s("mobile"), account = r.s("account").isEmpty() ? mobile : r.s("account");
            if (mobile.isEmpty() || r.s("password").isEmpty()) throw new Fail("请填写完整的注册信息");
            if (userBy(mobile) != null || userBy(account) != null) throw new Fail("该手机号已注册");
            checkCode(mobile, "0", r.s("code"));
            JsonObject e = find("enterprises", "enterpriseId", r.s("company")), county = null;
            for (JsonElement d : e == null ? new JsonArray() : e.getAsJsonArray("delist"))
                if (s(d.getAsJsonObject(), "dictId").equals(r.s("departId"))) county = d.getAsJsonObject();
            add("users", obj("userId", id("u"), "account", account, "password", r.s("password"), "mobile", mobile,
                    "nickname", r.s("nickname").isEmpty() ? mobile : r.s("nickname"), "icon", "/files/avatar/default.png",
                    "sex", r.i("sex", 0), "birthday", r.s("birthday"), "idNumber", r.s("idNumber"), "workNumber", r.s("workNumber"),
                    "education", r.s("education"), "officeId", "o1", "companyId", r.s("company"), "company", e == null ? "" : s(e, "enterpriseName"),
                    "departId", r.s("departId"), "departmentName", county == null ? "" : s(county, "name"), "positionId", r.s("positionId"),
                    "postName", r.s("position"), "levelId", r.s("levelId"), "levelName", "", "jobName", "", "examine", 0, "score", 0,
                    "source", r.i("source", 0), "createtime", now()));
            return null;
        });
        on("forgetPwd", r -> {
            JsonObject u = userBy(r.s("mobile"));
            if (u == null) throw new Fail("该手机号未注册");
            if (r.s("password").isEmpty()) throw new Fail("请输入新密码");
            checkCode(r.s("mobile"), "2", r.s("code"));
            u.addProperty("password", r.s("password"));
            return null;
        });
        on("modifyPassword", r -> {
            JsonObject u = user(r);
            if (!s(u, "password").equals(r.s("oldPassword"))) throw new Fail("原密码错误");
            if (r.s("newPassword").isEmpty() || !r.s("newPassword").equals(r.s("confirmPassword"))) throw new Fail("两次输入的密码不一致");
            u.addProperty("password", r.s("newPassword"));
            return null;
        });
        on("modifyPhone", r -> {
            JsonObject u = user(r);
            String m = r.s("mobile");
            if (userBy(m) != null) throw new Fail("该手机号已被使用");
            checkCode(m, "1", r.s("code"));
            if (s(u, "account").equals(s(u, "mobile"))) u.addProperty("account", m);
            u.addProperty("mobile", m);
            return null;
        });
        on("modifyIcon", r -> {
            if (r.s("icon").isEmpty()) throw new Fail("头像上传失败");
            user(r).addProperty("icon", r.s("icon"));
            return null;
        });
        on("perfectUserInfo", r -> {
            JsonObject u = user(r);
            if (r.s("photoUrls").replace(",", "").isEmpty()) throw new Fail("请先上传证件照片!");
            with(u, "photoUrls", r.s("photoUrls"), "sex", r.i("sex", 0), "personType", r.s("type"), "examine", 4);
            return null;
        });
        on("logoutRecord", r -> record("logoutRecords", r));
        on("feedback", r -> {
            if (r.s("content").isEmpty()) throw new Fail("请输入反馈内容");
            return record("feedbacks", r);
        });
        on("departmentList", r -> obj("enterpriseList", arr("enterprises")));
        on("personalMenu", r -> list(where("personalMenu", "type", r.s("type"))));
        on("centerMenu", r -> db.get("centerMenu"));
        on("commonProblemList", r -> list(map(rows("faq"), f -> with(pick(f, "dictId,name"), "webUrl", "/h5/faq?id=" + s(f, "dictId")))));
        on("majorList", r -> list(where("majors", o -> s(o, "type").equals(r.s("type")) && s(o, "parentId").isEmpty())));
        on("majorSecondList", r -> list(where("majors", "parentId", r.s("majorId"))));
    }

    // ---- home and search
    private void home() {
        on("homeInterface", r -> {
            String u = r.uid();
            JsonObject o = obj("waList", arr("banners"), "sblist", new JsonArray(), "currList", new JsonArray(),
                    "infoList", list(map(newest(rows("news"), "put_time").subList(0, Math.min(5, rows("news").size())), n -> pick(n, "id,title,put_time,cou_name=title"))),
                    "trainList", list(map(rows("trains"), t -> trainRow(t, u))),
                    "paperList", list(map(rows("exams"), x -> with(pick(x, "id=examinationId,name,cover_app=image,end_time=exEndTime"), "courseware_num", applicants(x)))),
                    "lcList", list(map(rows("lives"), this::liveRow)));
            for (String k : new String[]{"zc", "gg", "cy", "al"})
                o.add(k + "list", list(map(where("courses", "home", k), c -> with(pick(c, "id=coursewareId,cou_name=couName,image,content=describes,describes,createtime"),
                        "courseware_num", learners(c), "star_num", score(c)))));
            return o;
        });
        on("homeSearchList", r -> {
            String q = r.s("search"), u = r.uid();
            return obj("liveList", list(map(where("lives", o -> s(o, "couName").contains(q)), this::liveRow)),
                    "trainList", list(map(where("trains", o -> s(o, "trName").contains(q)), t -> trainRow(t, u))),
                    "coursewareList", list(map(where("courses", o -> s(o, "couName").contains(q)), c -> with(pick(c, "couId=coursewareId,couName,describes,coverImage=image,startTime,endTime"),
                            "coursewareNum", learners(c), "starNum", score(c)))),
                    "paperList", list(map(where("exams", o -> s(o, "name").contains(q)), x -> examRow(x, u))));
        });
    }

    // ---- courses: list, details, catalogue, comments, notes, questions, my courses
    private void courses() {
        on("coursewareList", r -> {
            String m = r.s("majorId").isEmpty() ? r.s("classifyCode") : r.s("majorId");
            List<JsonObject> l = sort(where("courses", c -> m.isEmpty() || underMajor(s(c, "majorId"), m)), r.s("type"), this::learners, "createtime");
            return page(r, map(l, c -> with(pick(c, "coursewareId,couName,content=describes,image"), "coursewareNum", learners(c), "score", score(c), "starNum", score(c))));
        });
        on("videoPermissions", r -> {
            JsonObject v = first("videoPermissions", o -> s(o, "userId").equals(r.uid()) && s(o, "majorId").equals(r.s("majorId")));
            return new JsonPrimitive(v == null ? 0 : n(v, "value"));
        });
        on("coursewareDetails", r -> {
            JsonObject c = course(r.s("coursewareId"));
            int secs = 0;
            for (JsonObject ch : where("chapters", "coursewareId", s(c, "coursewareId")))
                for (JsonElement sec : ch.getAsJsonArray("secList")) secs += n(sec.getAsJsonObject(), "length_time");
            return with(pick(c, "coursewareId,couName,describes,image,content,status"), "sectionNum", secs, "coursewareNum", learners(c),
                    "score", score(c), "collection", has(c, "collectedBy", r.uid()) ? "1" : "0", "isLearn", uc(r.uid(), s(c, "coursewareId")) == null ? 0 : 1,
                    "majorName", majorName(c));
        });
        on("coursewareCatalog", r -> list(where("chapters", "coursewareId", course(r.s("coursewareId")).get("coursewareId").getAsString())));
        on("coursewareCommentList", r -> page(r, map(newest(where("comments", "coursewareId", r.s("coursewareId")), "createtime"),
                cm -> withUser(with(pick(cm, "commentId,star,createtime,comment,userId,replyComment"), "isCom", 0), s(cm, "userId")))));
        on("coursewareIsComment", r -> obj("type", myComment(r) == null ? 0 : 1));
        on("addCoursewareEvaluate", r -> {
            course(r.s("coursewareId"));
            if (r.s("comment").isEmpty()) throw new Fail("请输入评价内容");
            if (myComment(r) != null) throw new Fail("您已评价过该课程");
            add("comments", obj("commentId", id("cm"), "coursewareId", r.s("coursewareId"), "userId", r.uid(), "star", Math.round(Double.parseDouble("0" + r.s("star"))),
                    "comment", r.s("comment"), "createtime", now(), "replyComment", "", "replyCreatetime", ""));
            return null;
        });
        on("collCourseware", r -> {
            toggle(course(r.s("coursewareId")), "collectedBy", user(r).get("userId").getAsString(), r.s("type").equals("1"));
            return null;
        });
        on("joinLearning", r -> {
            course(r.s("couId"));
            if (uc(user(r).get("userId").getAsString(), r.s("couId")) == null)
                add("userCourses", obj("userId", r.uid(), "coursewareId", r.s("couId"), "kind", "elective", "complete", 0, "seconds", 0, "done", new JsonArray(), "createtime", now()));
            return null;
        });
        on("courseRecord", r -> {
            record("courseRecords", r);
            JsonObject c = course(r.s("couId")), uc = uc(r.uid(), r.s("couId"));
            if (uc == null) return null;
            uc.addProperty("seconds", n(uc, "seconds") + r.i("lengthTime", 0));
            if (r.s("state").equals("1") && !has(uc, "done", r.s("sectionId"))) {
                toggle(uc, "done", r.s("sectionId"), true);
                int total = 0, before = n(uc, "complete");
                for (JsonObject ch : where("chapters", "coursewareId", s(c, "coursewareId"))) total += ch.getAsJsonArray("secList").size();
                uc.addProperty("complete", Math.min(100, uc.getAsJsonArray("done").size() * 100 / Math.max(1, total)));
                if (before < 100 && n(uc, "complete") == 100)
                    add("credits", obj("userId", r.uid(), "type", "1", "name", "完成课程：" + s(c, "couName"), "score", n(c, "credit"), "createtime", now()));
            }
            return null;
        });
        on("addCoursePhotoRecord", r -> record("coursePhotoRecords", r));
        on("coursewareNoteList", r -> page(r, map(newest(where("notes", o -> s(o, "coursewareId").equals(r.s("coursewareId"))
                && (n(o, "isOpen") == 1 || s(o, "userId").equals(r.uid()))), "createtime"), o -> withUser(pick(o, "noteId,userId,createtime,image,content"), s(o, "userId")))));
        on("addCoursewareNote", r -> {
            course(r.s("coursewareId"));
            if (r.s("content").isEmpty()) throw new Fail("请输入笔记内容");
            add("notes", obj("noteId", id("n"), "userId", user(r).get("userId").getAsString(), "coursewareId", r.s("coursewareId"), "sectionId", r.s("sectionId"),
                    "content", r.s("content"), "image", r.s("image"), "isOpen", r.i("isOpen", 1), "createtime", now()));
            return null;
        });
        on("editCoursewareNote", r -> {
            JsonObject o = get("notes", "noteId", r.s("noteId"), "笔记不存在");
            if (r.s("content").isEmpty()) throw new Fail("请输入笔记内容");
            with(o, "content", r.s("content"), "isOpen", r.i("isOpen", n(o, "isOpen")), "image", r.s("image"));
            return null;
        });
        on("delCoursewareNote", r -> del("notes", "noteId", r.s("noteId")));
        on("myNoteList", r -> page(r, map(newest(where("notes", "userId", r.uid()), "createtime"), o -> {
            JsonObject c = find("courses", "coursewareId", s(o, "coursewareId"));
            return with(pick(o, "noteId,content,createtime,image,isOpen"), "couName", c == null ? "" : s(c, "couName"), "describes", c == null ? "" : s(c, "describes"));
        })));
        on("coursewareQuestionList", r -> page(r, map(newest(where("questions", o -> s(o, "coursewareId").equals(r.s("coursewareId")) && s(o, "parentId").equals(TOP)), "createtime"),
                q -> withUser(with(pick(q, "questionId,createtime,content,userId"), "replyList", replies(q)), s(q, "userId")))));
        on("coursewareQuestionDetails", r -> {
            JsonObject q = get("questions", "questionId", r.s("questionId"), "问题不存在");
            if (!s(q, "parentId").equals(TOP)) q = get("questions", "questionId", s(q, "parentId"), "问题不存在");
            q.addProperty("browse", n(q, "browse") + 1);
            JsonObject c = find("courses", "coursewareId", s(q, "coursewareId")), ch = null, sec = null;
            for (JsonObject x : where("chapters", "coursewareId", s(q, "coursewareId")))
                for (JsonElement e : x.getAsJsonArray("secList"))
                    if (s(e.getAsJsonObject(), "sectionId").equals(s(q, "sectionId"))) {
                        ch = x;
                        sec = e.getAsJsonObject();
                    }
            return withUser(with(pick(q, "questionId,userId,content,createtime,browse,coursewareId,sectionId"), "couName", c == null ? "" : s(c, "couName"),
                    "chName", ch == null ? "" : s(ch, "chName"), "chapterId", ch == null ? "" : s(ch, "chapterId"), "secName", sec == null ? "" : s(sec, "secName"),
                    "comNum", String.valueOf(replies(q).size()), "replyList", replies(q)), s(q, "userId"));
        });
        on("addCoursewareQuestion", r -> {
            String parent = r.s("parentId").isEmpty() ? TOP : r.s("parentId"), cid = r.s("coursewareId");
            if (!parent.equals(TOP)) cid = s(get("questions", "questionId", parent, "问题不存在"), "coursewareId");
            course(cid);
            if (r.s("content").isEmpty()) throw new Fail("请输入内容");
            add("questions", obj("questionId", id("q"), "coursewareId", cid, "sectionId", r.s("sectionId"), "userId", user(r).get("userId").getAsString(),
                    "content", r.s("content"), "parentId", parent, "createtime", now(), "browse", 0));
            return null;
        });
        on("coursewareComList", r -> page(r, map(newest(where("comments", "userId", r.uid()), "createtime"), cm -> {
            JsonObject c = course(s(cm, "coursewareId"));
            return with(pick(cm, "commentId,coursewareId,createtime,star,comment,replyComment,replyCreatetime"), "name", s(c, "couName"), "teaName", s(c, "teaName"), "image", s(c, "image"));
        })));
        on("myComDel", r -> del("comments", "commentId", r.s("commentId")));
        on("myCouQuestionList", r -> page(r, map(newest(where("questions", o -> s(o, "userId").equals(r.uid()) && s(o, "parentId").equals(TOP)), "createtime"), q -> {
            List<JsonObject> rep = newest(where("questions", "parentId", s(q, "questionId")), "createtime");
            return with(qaRow(q), "content", s(q, "content"), "count", String.valueOf(rep.size()), "replyContent", rep.isEmpty() ? "" : s(rep.get(0), "content"));
        })));
        on("myCouQuestionReplyList", r -> page(r, map(newest(where("questions", o -> s(o, "userId").equals(r.uid()) && !s(o, "parentId").equals(TOP)), "createtime"), a -> {
            JsonObject q = find("questions", "questionId", s(a, "parentId"));
            q = q == null ? a : q;
            return with(qaRow(q), "replyQuestionId", s(a, "questionId"), "title", s(q, "content"), "content", s(a, "content"),
                    "createtime", s(a, "createtime"), "count", String.valueOf(where("questions", "parentId", s(q, "questionId")).size()));
        })));
        on("myCouDel", r -> {
            List<String> ids = Arrays.asList(r.s("questionId").split(","));
            List<String> mine = where("questions", o -> ids.contains(s(o, "questionId")) && s(o, "userId").equals(r.uid())).stream().map(o -> s(o, "questionId")).collect(Collectors.toList());
            remove("questions", o -> mine.contains(s(o, "questionId")) || mine.contains(s(o, "parentId")) || ids.contains(s(o, "parentId")) && s(o, "userId").equals(r.uid()));
            return null;
        });
        on("requiredCourse", r -> myCourses(r, where("userCourses", o -> s(o, "userId").equals(r.uid()) && s(o, "kind").equals("required"))));
        on("couElectiveList", r -> myCourses(r, where("userCourses", o -> s(o, "userId").equals(r.uid()) && s(o, "kind").equals("elective"))));
        on("collectionCourseware", r -> myCourses(r, map(where("courses", c -> has(c, "collectedBy", r.uid())), c -> {
            JsonObject uc = uc(r.uid(), s(c, "coursewareId"));
            return uc != null ? uc : obj("userId", r.uid(), "coursewareId", s(c, "coursewareId"), "complete", 0, "seconds", 0);
        })));
    }

    // ---- live lessons
    private void live() {
        on("liveClassList", r -> page(r, sort(where("lives", l -> r.s("status").isEmpty() || r.s("status").equals(String.valueOf(livePhase(l)))), r.s("sort"),
                l -> n(l, "studyNumber"), "startTime").stream().map(this::liveRow).collect(Collectors.toList())));
        on("liveView", r -> {
            JsonObject l = get("lives", "liveId", r.s("liveId"), "直播不存在");
            return with(pick(l, "liveId,image,couName,startTime,endTime,teaName,starNum,studyNumber,pullUrl,pullRtmpUrl=pullUrl,playbackUrl,content"),
                    "status", livePhase(l), "comNum", String.valueOf(where("liveComments", "liveId", s(l, "liveId")).size()));
        });
        on("liveBarrageList", r -> list(map(where("barrages", "liveId", r.s("liveId")), b -> pick(b, "content"))));
        on("addLiveBarrage", r -> {
            get("lives", "liveId", r.s("liveId"), "直播不存在");
            if (r.s("content").isEmpty()) throw new Fail("请输入弹幕内容");
            return record("barrages", r);
        });
        on("LiveCommList", r -> page(r, map(newest(where("liveComments", "liveId", r.s("liveId")), "createtime"), c -> {
            JsonObject u = find("users", "userId", s(c, "userId"));
            return with(pick(c, "commId,content,createtime"), "username", u == null ? "" : s(u, "nickname"), "image", u == null ? "" : s(u, "icon"));
        })));
        on("publishLiveComm", r -> {
            get("lives", "liveId", r.s("liveId"), "直播不存在");
            if (r.s("content").isEmpty()) throw new Fail("请输入评论内容");
            add("liveComments", obj("commId", id("lc"), "liveId", r.s("liveId"), "userId", user(r).get("userId").getAsString(), "content", r.s("content"), "createtime", now()));
            return null;
        });
        on("myLiveCurriculum", r -> page(r, map(where("lives", l -> first("liveUsers", o -> s(o, "userId").equals(r.uid()) && s(o, "liveId").equals(s(l, "liveId"))) != null
                && s(l, "couName").contains(r.s("search")) && (r.s("type").isEmpty() || r.s("type").equals(String.valueOf(livePhase(l))))
                && (r.s("status").isEmpty() || r.s("status").equals(String.valueOf(livePhase(l))))), this::liveRow)));
    }

    // ---- exams, practice, questionnaires
    private void exams() {
        on("paperList", r -> {
            String m = r.s("questionId");
            return page(r, map(sort(where("exams", x -> m.isEmpty() || underMajor(s(x, "majorId"), m)), r.s("sort"), this::applicants, "createtime"), x -> examRow(x, r.uid())));
        });
        on("onlineexamination", r -> page(r, map(where("examUsers", o -> s(o, "userId").equals(r.uid()) && n(o, "state") == 3), eu -> examRow(exam(s(eu, "examinationId")), r.uid()))));
        on("powerOffRenewalList", r -> page(r, map(where("interrupts", "userId", r.uid()), i -> {
            JsonObject x = exam(s(i, "examinationId"));
            return with(pick(i, "recordId,examinationId,timing,makeUpTime"), "examinationName", s(x, "name"), "image", s(x, "image"), "examinationUrl", examUrl(x, r.uid(), false));
        })));
        on("paperSignUp", r -> {
            JsonObject x = exam(r.s("examinationId")), eu = examUser(r.uid(), s(x, "examinationId"));
            return with(pick(x, "examinationId,paperId,name,coverImage=image,startTime,endTime,exStartTime,exEndTime,sweepTime,notice,score,regNotes,source,simulation,antiCheating"),
                    "frequency", n(x, "examsNumber") - (eu == null ? 0 : n(eu, "used")), "totalPeople", s(x, "quota"), "remainingQuota", n(x, "quota") - applicants(x),
                    "signUp", n(x, "quota") - applicants(x) <= 0 ? 1 : 0, "signStatus", phase(s(x, "startTime"), s(x, "endTime")),
                    "status", phase(s(x, "exStartTime"), s(x, "exEndTime")), "state", eu == null ? 4 : n(eu, "state"),
                    "seUrl", examUrl(x, r.uid(), true), "formalUrl", examUrl(x, r.uid(), false));
        });
        on("checkJoinExam", r -> {
            JsonObject x = exam(r.s("examId"));
            canSign(s(x, "startTime"), s(x, "endTime"), n(x, "quota") - applicants(x), examUser(user(r).get("userId").getAsString(), r.s("examId")) != null);
            return null;
        });
        on("trainingSignUp", r -> {
            String u = user(r).get("userId").getAsString(), id = r.s("taskId");
            if (r.s("type").equals("2")) {
                JsonObject x = exam(id);
                canSign(s(x, "startTime"), s(x, "endTime"), n(x, "quota") - applicants(x), examUser(u, id) != null);
                add("examUsers", obj("recordId", id("r"), "userId", u, "examinationId", id, "state", n(x, "audit") == 1 ? 2 : 3, "used", 0, "content", r.s("content"), "createtime", now()));
            } else {
                JsonObject t = train(id);
                canSign(s(t, "signStartTime"), s(t, "signEndTime"), n(t, "maxSign") - signed(t), trainUser(u, id) != null);
                add("trainUsers", obj("userId", u, "trainId", id, "state", n(t, "audit") == 1 ? 2 : 3, "content", r.s("content"), "createtime", now()));
            }
            return null;
        });
        on("enrollmentStatus", r -> {
            JsonObject eu = examUser(r.uid(), r.s("examinationId"));
            return obj("status", eu == null ? 4 : n(eu, "state"));
        });
        on("abnormalExit", r -> {
            JsonObject eu = first("examUsers", o -> s(o, "recordId").equals(r.s("recordId")) && s(o, "userId").equals(r.uid()));
            if (eu == null) throw new Fail("考试记录不存在");
            if (!eu.has("running")) throw new Fail("考试已结束");
            submit(eu, 0);
            remove("interrupts", o -> s(o, "recordId").equals(r.s("recordId")));
            return null;
        });
        on("myaChievement", r -> page(r, map(newest(where("achievements", "userId", r.uid()), "startTime"), this::achievementRow)));
        on("paperNotes", r -> arr("examNotes"));
        on("questionList", r -> {
            String m = r.s("majorId").isEmpty() ? r.s("questionId") : r.s("majorId");
            return page(r, map(sort(where("banks", b -> m.isEmpty() || underMajor(s(b, "majorId"), m)), r.s("sort"), b -> where("bankRecords", "bankId", s(b, "questionId")).size(), "createtime"),
                    b -> bankRow(b, r.uid())));
        });
        on("myQuestionList", r -> page(r, map(where("banks", b -> s(b, "name").contains(r.s("search")) && (r.s("majorName").isEmpty() || s(b, "majorName").equals(r.s("majorName")))),
                b -> bankRow(b, r.uid()))));
        on("addQuestionRecord", r -> {
            JsonObject b = get("banks", "questionId", r.s("bankId"), "题库不存在");
            if (n(bankRow(b, r.uid()), "total") <= 0) throw new Fail("练习次数已用完");
            add("bankRecords", obj("bankId", r.s("bankId"), "userId", user(r).get("userId").getAsString(), "createtime", now()));
            return null;
        });
        on("clearQuestionBank", r -> {
            remove("bankRecords", o -> s(o, "bankId").equals(r.s("bankId")) && s(o, "userId").equals(r.uid()));
            return null;
        });
        on("userQuestionnaireList", r -> page(r, map(where("questionnaires", q -> filled(r.uid(), s(q, "paperId")) == r.s("type").equals("1")), q ->
                with(pick(q, "paperId,name,startTime,endTime,statistics"), "state", filled(r.uid(), s(q, "paperId")) ? 1 : 0, "jiluId", s(q, "paperId"),
                        "questionnaireUrl", "/h5/questionnaire?paperId=" + s(q, "paperId") + "&userId=" + r.uid()))));
    }

    // ---- trainings and tasks
    private void trains() {
        on("trainingSignList", r -> page(r, map(sort(where("trains", t -> (r.s("majorId").isEmpty() || underMajor(s(t, "majorId"), r.s("majorId")))
                && (r.s("type").isEmpty() || r.s("type").equals(String.valueOf(phase(s(t, "startTime"), s(t, "endTime")))))), r.s("sort"), this::signed, "createtime"), t -> trainRow(t, r.uid()))));
        on("trainDetails", r -> {
            JsonObject t = train(r.s("trainId")), tu = trainUser(r.uid(), s(t, "trainId"));
            return with(pick(t, "trainId,trName,image,maxSign,startTime,endTime,signStartTime,signEndTime,zfName,content,regNotes,score"),
                    "surplusQuota", n(t, "maxSign") - signed(t), "alreadySign", String.valueOf(signed(t)), "status", phase(s(t, "startTime"), s(t, "endTime")),
                    "state", tu == null ? 4 : n(tu, "state"), "signStatus", phase(s(t, "signStartTime"), s(t, "signEndTime")), "completionRate", String.valueOf(rate(t, r.uid())));
        });
        on("myTrainProcessList", r -> list(map(where("trainItems", "trainId", train(r.s("trainId")).get("trainId").getAsString()), i -> {
            JsonObject uc = uc(r.uid(), s(i, "objectIds")), o = with(pick(i, "processId,type,name,objectIds,startTime,endTime"),
                    "completed", n(i, "type") == 0 ? (uc == null ? 0 : n(uc, "complete")) : done(i, r.uid()) ? 1 : 0, "trainStatus", 1);
            if (n(i, "type") == 1) {
                JsonObject x = exam(s(i, "objectIds")), eu = examUser(r.uid(), s(x, "examinationId"));
                with(o, "paperName", s(x, "name"), "paperNum", eu == null ? 0 : n(eu, "used"), "planLimit", n(x, "examsNumber"), "simulation", n(x, "simulation"),
                        "examinationType", done(i, r.uid()) ? 1 : phase(s(x, "exStartTime"), s(x, "exEndTime")) == 2 ? 2 : 0, "pass", done(i, r.uid()) ? "1" : "0", "formalUrl", examUrl(x, r.uid(), false), "seUrl", examUrl(x, r.uid(), true));
            } else if (n(i, "type") == 2)
                with(o, "questionnaire", done(i, r.uid()) ? 1 : 0, "researchName", s(i, "name"), "questionnaireUrl", "/h5/questionnaire?paperId=" + s(i, "objectIds") + "&userId=" + r.uid());
            else with(o, "couName", s(course(s(i, "objectIds")), "couName"));
            return o;
        })));
        on("trainTask", r -> list(where("trainFiles", "trainId", r.s("trainId"))));
        on("myTrainList", r -> page(r, map(where("trainUsers", tu -> s(tu, "userId").equals(r.uid()) && (r.s("status").isEmpty()
                || r.s("status").equals(String.valueOf(phase(s(train(s(tu, "trainId")), "startTime"), s(train(s(tu, "trainId")), "endTime")))))), tu -> {
            JsonObject t = train(s(tu, "trainId")), o = trainRow(t, r.uid());
            return with(o, "status", s(o, "status"), "completed", rate(t, r.uid()), "signState", n(tu, "state"));
        })));
        on("myTrainApplyList", r -> page(r, map(newest(where("trainApplies", "userId", r.uid()), "createtime"), a -> pick(a, "applyId,name,content,createtime,state"))));
        on("trainApply", r -> {
            if (r.s("name").isEmpty() || r.s("content").isEmpty()) throw new Fail("请填写培训名称和内容");
            add("trainApplies", obj("applyId", id("ap"), "userId", user(r).get("userId").getAsString(), "name", r.s("name"), "content", r.s("content"), "createtime", now(), "state", 0));
            return null;
        });
        on("myTask", r -> {
            int[] all = new int[4], done = new int[4];
            for (JsonObject t : tasks(r.uid())) {
                all[n(t, "type")]++;
                if (n(t, "complete") >= 100) done[n(t, "type")]++;
            }
            return obj("repair", all[1], "completeRepair", done[1], "paper", all[2], "completePaper", done[2], "train", all[3], "completeTrain", done[3]);
        });
        on("myTaskList", r -> page(r, where(tasks(r.uid()), t -> {
            boolean finished = n(t, "complete") >= 100, late = now().compareTo(s(t, "endTime")) > 0;
            String type = r.s("type");
            return s(t, "className").contains(r.s("search")) && (r.s("state").isEmpty() || r.s("state").equals(s(t, "type")))
                    && (type.equals("1") ? !finished && !late : type.equals("2") ? finished : type.equals("3") ? !finished && late : !type.equals("4") || n(t, "type") > 1);
        })));
        on("examinationInformationList", r -> page(r, map(newest(where("achievements", "userId", r.uid()), "startTime"), a -> {
            JsonObject eu = examUser(r.uid(), s(a, "examinationId"));
            return with(achievementRow(a), "type", s(a, "isPass"), "examsNumber", eu == null ? 1 : n(eu, "used"), "planLimit", n(exam(s(a, "examinationId")), "examsNumber"));
        })));
        on("coursewareInformationList", r -> page(r, map(where("userCourses", "userId", r.uid()), uc -> {
            JsonObject c = course(s(uc, "coursewareId"));
            boolean fin = n(uc, "complete") >= 100;
            int total = 0;
            for (JsonObject ch : where("chapters", "coursewareId", s(c, "coursewareId"))) total += ch.getAsJsonArray("secList").size();
            return with(pick(c, "coursewareId,couName"), "majorName", majorName(c), "type", s(uc, "kind").equals("required") ? "1" : "2",
                    "learn", String.valueOf(uc.getAsJsonArray("done").size()), "source", String.valueOf(total), "score", s(c, "credit"),
                    "obtain", fin ? s(c, "credit") : "0", "complete", s(uc, "complete"));
        })));
        on("trainingInformationList", r -> page(r, map(where("trainUsers", "userId", r.uid()), tu -> {
            JsonObject t = train(s(tu, "trainId"));
            return with(pick(t, "trainId,trName,startTime,endTime"), "status", String.valueOf(phase(s(t, "startTime"), s(t, "endTime"))),
                    "complete", String.valueOf(rate(t, r.uid())), "type", "2");
        })));
        on("creditRecordList", r -> page(r, map(newest(where("credits", "userId", r.uid()), "createtime"), c -> pick(c, "type,name,createtime,score"))));
    }

    // ---- library, shared files, news
    private void content() {
        on("libraryTypeList", r -> arr("libraryTypes"));
        on("libraryList", r -> page(r, map(newest(where("libraries", a -> s(a, "title").contains(r.s("title")) && (r.s("type").equals("2")
                ? s(a, "userId").equals(r.uid()) : n(a, "status") == 1 || s(a, "userId").equals(r.uid()))), "createtime"), a -> libraryRow(a, r.uid()))));
        on("mylibraryCollection", r -> page(r, map(where("libraries", a -> has(a, "collects", r.uid())), a -> libraryRow(a, r.uid()))));
        on("libraryView", r -> {
            JsonObject a = get("libraries", "libraryId", r.s("libraryId"), "文章不存在");
            a.addProperty("browsingVolume", n(a, "browsingVolume") + 1);
            JsonObject o = libraryRow(a, r.uid());
            return with(o, "fabulous", s(o, "fabulous"), "collection", s(o, "collection"), "status", has(a, "likes", r.uid()) ? 1 : 0, "state", has(a, "collects", r.uid()) ? 1 : 0);
        });
        on("libraryCollection", r -> {
            toggle(get("libraries", "libraryId", r.s("libraryId"), "文章不存在"), r.s("type").equals("2") ? "likes" : "collects", user(r).get("userId").getAsString(), r.s("state").equals("1"));
            return null;
        });
        on("publishArticle", r -> {
            JsonObject u = user(r), t = find("libraryTypes", "dictId", r.s("dictId"));
            if (r.s("title").isEmpty() || r.s("content").isEmpty()) throw new Fail("请填写标题和内容");
            if (t == null) throw new Fail("请选择分类");
            add("libraries", obj("libraryId", id("lb"), "title", r.s("title"), "content", r.s("content"), "dictId", r.s("dictId"), "userId", s(u, "userId"),
                    "createtime", now(), "browsingVolume", 0, "status", 0, "likes", new JsonArray(), "collects", new JsonArray()));
            return null;
        });
        on("delLibrary", r -> del("libraries", "libraryId", r.s("libraryId")));
        on("databaseTypeList", r -> arr("fileTypes"));
        on("databaseList", r -> page(r, map(newest(where("files", f -> (r.s("type").equals("2") ? s(f, "userId").equals(r.uid()) : true)
                && (r.s("dictId").isEmpty() || s(f, "dictId").equals(r.s("dictId"))) && s(f, "fileName").contains(r.s("fileName"))), "createtime"), f -> fileRow(f, r.uid()))));
        on("myCollectionDatabase", r -> page(r, map(where("files", f -> has(f, "collects", r.uid())), f -> fileRow(f, r.uid()))));
        on("databaseCollection", r -> {
            toggle(get("files", "databaseId", r.s("databaseId"), "资料不存在"), "collects", user(r).get("userId").getAsString(), r.s("type").equals("1"));
            return null;
        });
        on("delDatabase", r -> del("files", "databaseId", r.s("databaseId")));
        on("downFile", r -> {
            JsonObject f = get("files", "databaseId", r.s("databaseId"), "资料不存在");
            f.addProperty("download", n(f, "download") + 1);
            return null;
        });
        on("informationTypeList", r -> arr("newsTypes"));
        on("informationListPage", r -> page(r, map(newest(where("news", n -> r.s("typeId").isEmpty() || s(n, "typeId").equals(r.s("typeId"))), "put_time"),
                n -> pick(n, "id,title,put_time,click_num,image,author,type_id=typeId"))));
        on("informationDetails", r -> {
            JsonObject n = get("news", "id", r.s("informationId"), "资讯不存在");
            n.addProperty("click_num", n(n, "click_num") + 1);
            return pick(n, "title,author,content,putTime=put_time,clickNum=click_num");
        });
    }

    // ---- messages and points
    private void mine() {
        on("myNewsList", r -> page(r, map(newest(where("messages", m -> s(m, "userId").equals(r.uid()) && (r.s("type").isEmpty() || s(m, "type").equals(r.s("type")))), "createtime"),
                m -> pick(m, "messageId,title,content,createtime,isRead"))));
        on("myNewsView", r -> {
            JsonObject m = first("messages", o -> s(o, "messageId").equals(r.s("messageId")) && s(o, "userId").equals(r.uid()));
            if (m == null) throw new Fail("消息不存在");
            m.addProperty("isRead", 1);
            return pick(m, "messageId,title,content,createtime");
        });
        on("unreadMessage", r -> obj("message", where("messages", m -> s(m, "userId").equals(r.uid()) && n(m, "isRead") == 0).size()));
        on("myScoreList", r -> page(r, map(newest(where("scoreRecords", "userId", r.uid()), "createtime"), o -> pick(o, "content,createtime,score"))));
        on("useRecords", r -> page(r, map(newest(where("exchanges", "userId", r.uid()), "createtime"), o ->
                with(pick(o, "giftRecordId,giftName,num,createtime"), "score", String.valueOf(n(o, "score")), "content", "兑换礼品：" + s(o, "giftName")))));
        on("scoreGiftList", r -> page(r, rows("gifts")));
        on("giftImgList", r -> arr("giftImgs"));
        on("exchangeGift", r -> {
            JsonObject u = user(r), g = get("gifts", "giftId", r.s("giftId"), "礼品不存在");
            int num = Math.max(1, r.i("num", 1)), cost = n(g, "score") * num;
            if (r.s("username").isEmpty() || r.s("phone").isEmpty() || r.s("address").isEmpty()) throw new Fail("请填写完整的收货信息");
            if (n(g, "num") < num) throw new Fail("礼品库存不足");
            if (n(u, "score") < cost) throw new Fail("积分不足");
            u.addProperty("score", n(u, "score") - cost);
            g.addProperty("num", n(g, "num") - num);
            add("exchanges", obj("giftRecordId", id("ex"), "userId", s(u, "userId"), "giftId", s(g, "giftId"), "giftName", s(g, "name"), "num", num, "score", cost,
                    "username", r.s("username"), "phone", r.s("phone"), "address", r.s("address"), "createtime", now()));
            return null;
        });
    }

    // ---- H5 pages: exam, practice, questionnaire, FAQ answer, score sheet
    String h5(String kind, Req r, boolean post) {
        String close = "<p><button onclick=\"android.closePage()\">返回</button></p>";
        switch (kind) {
            case "exam": {
                JsonObject x = exam(r.s("examinationId"));
                JsonObject eu = first("examUsers", o -> s(o, "recordId").equals(r.s("recordId")));
                boolean mock = r.s("simulation").equals("1");
                if (!post) {
                    // a formal attempt runs from its page's opening; the hand-in answer's address no longer reads as running
                    if (!mock && eu != null && n(eu, "used") < n(x, "examsNumber")) eu.addProperty("running", true);
                    String handIn = "exam?examinationId=" + r.s("examinationId") + "&userId=" + r.s("userId") + "&recordId=" + r.s("recordId")
                            + (mock ? "&simulation=1" : "") + "&isExaming=0";
                    return page(s(x, "name"), (mock ? "<p>模拟考试</p>" : "") + form(handIn, "1. 安全生产工作应当坚持的方针是？",
                            "A:安全第一、预防为主、综合治理", "B:效益优先、兼顾安全", "C:先生产、后安全"));
                }
                int score = r.s("answer").equals("A") ? 100 : 0;
                if (!mock && eu != null) {
                    if (n(eu, "used") >= n(x, "examsNumber")) return page(s(x, "name"), "<p>考试次数已用完</p>" + close);
                    submit(eu, score);
                }
                return page(s(x, "name"), "<p>已交卷，得分：" + score + "</p>" + close);
            }
            case "practice": {
                JsonObject b = get("banks", "questionId", r.s("bankId"), "题库不存在");
                return page(s(b, "name"), post ? "<p>" + (r.s("answer").equals("B") ? "回答正确" : "回答错误，正确答案：B") + "</p>" + close
                        : form("", "1. 发现火灾时应首先拨打的电话是？", "A:110", "B:119", "C:120"));
            }
            case "questionnaire": {
                JsonObject q = get("questionnaires", "paperId", r.s("paperId"), "问卷不存在");
                if (!post) return page(s(q, "name"), form("", "1. 您对本次培训内容是否满意？", "A:满意", "B:一般", "C:不满意"));
                if (!filled(r.uid(), s(q, "paperId")))
                    add("questionnaireUsers", obj("userId", r.uid(), "paperId", s(q, "paperId"), "answer", r.s("answer"), "createtime", now()));
                return page(s(q, "name"), "<p>提交成功，感谢参与</p>" + close);
            }
            case "faq": {
                JsonObject f = get("faq", "dictId", r.s("id"), "问题不存在");
                return page(s(f, "name"), s(f, "answer"));
            }
            case "score": {
                JsonObject a = get("achievements", "recordId", r.s("recordId"), "记录不存在");
                return page(s(exam(s(a, "examinationId")), "name"), "<p>得分：" + s(a, "score") + " / " + s(a, "totalScore") + "</p><p>"
                        + (n(a, "isPass") == 1 ? "及格" : "不及格") + "</p><p>答对 " + s(a, "answer") + " 题，答错 " + s(a, "incorrectly") + " 题</p>" + close);
            }
            default:
                throw new Fail("页面不存在");
        }
    }

    static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>" + title
                + "</title></head><body><h3>" + title + "</h3>" + body + "</body></html>";
    }

    /** A one-question form posted to action (an empty action posts to the page's own address). */
    private static String form(String action, String question, String... options) {
        StringBuilder b = new StringBuilder("<form method=\"post\" action=\"" + action + "\"><p>" + question + "</p>");
        for (String o : options)
            b.append("<p><label><input type=\"radio\" name=\"answer\" value=\"").append(o, 0, 1).append("\">").append(o).append("</label></p>");
        return b.append("<p><button type=\"submit\">提交</button></p></form>").toString();
    }

    // ---- rows built from stored records
    private JsonObject userOut(JsonObject u) {
        JsonObject o = u.deepCopy();
        o.remove("password");
        return o;
    }

    private JsonObject liveRow(JsonObject l) {
        return with(pick(l, "id=liveId,liveId,couName,cou_name=couName,startTime,start_time=startTime,endTime,end_time=endTime,teaName,teacherNames=teaName,image,coverImage=image,content=describes"),
                "status", livePhase(l), "study_number", n(l, "studyNumber"), "star_num", n(l, "starNum"));
    }

    private JsonObject trainRow(JsonObject t, String u) {
        JsonObject tu = trainUser(u, s(t, "trainId"));
        return with(pick(t, "trainId,id=trainId,trName,tr_name=trName,startTime,start_time=startTime,endTime,end_time=endTime,signEndTime,image,coverImage=image,cover_app=image,maxSign,content=describes"),
                "alreadySign", String.valueOf(signed(t)), "already_sign", signed(t), "status", phase(s(t, "startTime"), s(t, "endTime")), "state", tu == null ? 4 : n(tu, "state"),
                "curriculumNum", String.valueOf(items(t, 0)), "paperNum", String.valueOf(items(t, 1)), "questionnaireNum", String.valueOf(items(t, 2)));
    }

    private JsonObject examRow(JsonObject x, String u) {
        JsonObject eu = examUser(u, s(x, "examinationId"));
        int left = n(x, "quota") - applicants(x);
        return with(pick(x, "examinationId,paperId,name,examinationName=name,image,startTime=exStartTime,endTime=exEndTime,examsNumber,planLimit=examsNumber,simulation,score"),
                "frequency", n(x, "examsNumber") - (eu == null ? 0 : n(eu, "used")), "applicantsNumber", applicants(x), "remainingQuota", left, "signUp", left <= 0 ? 1 : 0,
                "status", phase(s(x, "exStartTime"), s(x, "exEndTime")), "state", eu == null ? 4 : n(eu, "state"));
    }

    private JsonObject achievementRow(JsonObject a) {
        JsonObject x = exam(s(a, "examinationId")), u = find("users", "userId", s(a, "userId"));
        return with(pick(a, "recordId,examinationId,score,isPass,putStatus,showResult,sweepTime,questionCount,totalScore,answer,incorrectly,autoScore,artificialScore,teachername,seleLimit,startTime,type"),
                "examinationName", s(x, "name"), "paperName", s(x, "name"), "paperId", s(x, "paperId"), "image", s(x, "image"), "nickname", u == null ? "" : s(u, "nickname"),
                "passSocre", n(x, "passScore"), "totalScor", s(a, "totalScore"), "examsNumber", n(x, "examsNumber"), "planLimit", 1, "seeUrl", "/h5/score?recordId=" + s(a, "recordId"));
    }

    private JsonObject bankRow(JsonObject b, String u) {
        int mine = where("bankRecords", o -> s(o, "bankId").equals(s(b, "questionId")) && s(o, "userId").equals(u)).size();
        return with(pick(b, "questionId,name,majorName"), "participate", where("bankRecords", "bankId", s(b, "questionId")).size(), "frequency", mine,
                "total", n(b, "limit") - mine, "bankPracticeUrl", "/h5/practice?bankId=" + s(b, "questionId") + "&userId=" + u);
    }

    private JsonObject libraryRow(JsonObject a, String u) {
        JsonObject w = find("users", "userId", s(a, "userId")), t = find("libraryTypes", "dictId", s(a, "dictId"));
        return with(pick(a, "libraryId,title,content,createtime,status,browsingVolume"), "username", w == null ? "" : s(w, "nickname"), "dictName", t == null ? "" : s(t, "dictName"),
                "collection", String.valueOf(a.getAsJsonArray("collects").size()), "fabulous", a.getAsJsonArray("likes").size(),
                "state", has(a, "collects", u) ? 1 : 0, "isFabulous", has(a, "likes", u) ? 1 : 0);
    }

    private JsonObject fileRow(JsonObject f, String u) {
        JsonObject w = find("users", "userId", s(f, "userId")), t = find("fileTypes", "dictId", s(f, "dictId"));
        return with(pick(f, "databaseId,userId,fileUrl,fileName,createtime,fileSize,download"), "isDel", s(f, "userId").equals(u) ? "1" : "0",
                "nickname", w == null ? "" : s(w, "nickname"), "dictName", t == null ? "" : s(t, "dictName"),
                "collectionNum", f.getAsJsonArray("collects").size(), "collection", has(f, "collects", u) ? 1 : 0);
    }

    private JsonObject qaRow(JsonObject q) {
        JsonObject c = find("courses", "coursewareId", s(q, "coursewareId"));
        String sec = "";
        for (JsonObject ch : where("chapters", "coursewareId", s(q, "coursewareId")))
            for (JsonElement e : ch.getAsJsonArray("secList"))
                if (s(e.getAsJsonObject(), "sectionId").equals(s(q, "sectionId"))) sec = s(e.getAsJsonObject(), "secName");
        return obj("questionId", s(q, "questionId"), "couId", s(q, "coursewareId"), "couName", c == null ? "" : s(c, "couName"), "secName", sec, "createtime", s(q, "createtime"));
    }

    private JsonArray replies(JsonObject q) {
        return list(map(where("questions", "parentId", s(q, "questionId")), a -> {
            JsonObject u = find("users", "userId", s(a, "userId"));
            return obj("replyQuestionId", s(a, "questionId"), "replyContent", s(a, "content"), "replyCreatetime", s(a, "createtime"), "userId", s(a, "userId"),
                    "nickname", u == null ? "" : s(u, "nickname"), "icon", u == null ? "" : s(u, "icon"));
        }));
    }

    private JsonObject myCourses(Req r, List<JsonObject> ucs) {
        String t = r.s("type");
        return page(r, map(where(ucs, uc -> t.isEmpty() || t.equals(n(uc, "complete") == 0 ? "0" : n(uc, "complete") < 100 ? "1" : "2")), uc -> {
            JsonObject c = course(s(uc, "coursewareId"));
            String id = s(c, "coursewareId"), u = s(uc, "userId");
            return with(pick(c, "coursewareId,couName,image"), "hours", Math.round(n(uc, "seconds") / 360.0) / 10.0, "complete", n(uc, "complete"),
                    "noteNum", String.valueOf(where("notes", o -> s(o, "coursewareId").equals(id) && s(o, "userId").equals(u)).size()),
                    "question", String.valueOf(where("questions", o -> s(o, "coursewareId").equals(id) && s(o, "userId").equals(u)).size()));
        }));
    }

    /** The user's tasks: joined courses (type 1), exam sign-ups (2), training sign-ups (3). */
    private List<JsonObject> tasks(String u) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject uc : where("userCourses", "userId", u)) {
            JsonObject c = course(s(uc, "coursewareId"));
            l.add(obj("type", 1, "classId", s(c, "coursewareId"), "className", s(c, "couName"), "startTime", s(c, "startTime"), "endTime", s(c, "endTime"), "image", s(c, "image"),
                    "status", phase(s(c, "startTime"), s(c, "endTime")), "complete", n(uc, "complete"), "taskStatus", 0, "examine", 0));
        }
        for (JsonObject eu : where("examUsers", "userId", u)) {
            JsonObject x = exam(s(eu, "examinationId"));
            boolean pass = first("achievements", a -> s(a, "userId").equals(u) && s(a, "examinationId").equals(s(x, "examinationId")) && n(a, "isPass") == 1) != null;
            l.add(obj("type", 2, "classId", s(x, "examinationId"), "className", s(x, "name"), "startTime", s(x, "exStartTime"), "endTime", s(x, "exEndTime"), "image", s(x, "image"),
                    "status", phase(s(x, "exStartTime"), s(x, "exEndTime")), "complete", pass ? 100 : 0, "examinationNum", s(eu, "used"), "planLimit", s(x, "examsNumber"),
                    "pass", pass ? 1 : 0, "examine", n(eu, "state"), "taskStatus", n(eu, "state")));
        }
        for (JsonObject tu : where("trainUsers", "userId", u)) {
            JsonObject t = train(s(tu, "trainId"));
            l.add(obj("type", 3, "classId", s(t, "trainId"), "className", s(t, "trName"), "startTime", s(t, "startTime"), "endTime", s(t, "endTime"), "image", s(t, "image"),
                    "status", phase(s(t, "startTime"), s(t, "endTime")), "complete", rate(t, u), "examine", n(tu, "state"), "taskStatus", n(tu, "state")));
        }
        return l;
    }

    // ---- domain helpers
    private JsonObject user(Req r) { return get("users", "userId", r.uid(), "用户不存在，请重新登录"); }

    private JsonObject userBy(String account) {
        return account.isEmpty() ? null : first("users", u -> s(u, "account").equals(account) || s(u, "mobile").equals(account));
    }

    private JsonObject withUser(JsonObject o, String userId) {
        JsonObject u = find("users", "userId", userId);
        return with(o, "nickname", u == null ? "" : s(u, "nickname"), "icon", u == null ? "" : s(u, "icon"));
    }

    private void checkCode(String phone, String type, String code) {
        JsonObject c = first("smsCodes", o -> s(o, "phone").equals(phone) && s(o, "type").equals(type));
        if (c == null || !s(c, "code").equals(code)) throw new Fail("验证码错误");
        remove("smsCodes", o -> o == c);
    }

    private static void canSign(String start, String end, int left, boolean signed) {
        if (signed) throw new Fail("您已报名");
        if (phase(start, end) == 0) throw new Fail("报名未开始");
        if (phase(start, end) == 2) throw new Fail("报名已结束");
        if (left <= 0) throw new Fail("报名名额不足");
    }

    private JsonObject course(String id) { return get("courses", "coursewareId", id, "课程不存在"); }
    private JsonObject exam(String id) { return get("exams", "examinationId", id, "考试不存在"); }
    private JsonObject train(String id) { return get("trains", "trainId", id, "培训不存在"); }
    private JsonObject uc(String u, String courseId) { return first("userCourses", o -> s(o, "userId").equals(u) && s(o, "coursewareId").equals(courseId)); }
    private JsonObject examUser(String u, String examId) { return first("examUsers", o -> s(o, "userId").equals(u) && s(o, "examinationId").equals(examId)); }
    private JsonObject trainUser(String u, String trainId) { return first("trainUsers", o -> s(o, "userId").equals(u) && s(o, "trainId").equals(trainId)); }
    private JsonObject myComment(Req r) { return first("comments", o -> s(o, "userId").equals(r.uid()) && s(o, "coursewareId").equals(r.s("coursewareId"))); }
    private boolean filled(String u, String paperId) { return first("questionnaireUsers", o -> s(o, "userId").equals(u) && s(o, "paperId").equals(paperId)) != null; }
    private int learners(JsonObject c) { return n(c, "learners") + where("userCourses", "coursewareId", s(c, "coursewareId")).size(); }

    private double score(JsonObject c) {
        List<JsonObject> l = where("comments", "coursewareId", s(c, "coursewareId"));
        return l.isEmpty() ? n(c, "score") : Math.round(l.stream().mapToInt(o -> n(o, "star")).average().orElse(0) * 10) / 10.0;
    }

    private String majorName(JsonObject c) {
        JsonObject m = find("majors", "majorId", s(c, "majorId"));
        return m == null ? "" : s(m, "name");
    }

    private boolean underMajor(String majorId, String wanted) {
        JsonObject m = find("majors", "majorId", majorId);
        return majorId.equals(wanted) || m != null && s(m, "parentId").equals(wanted);
    }

    private int applicants(JsonObject x) { return where("examUsers", "examinationId", s(x, "examinationId")).size(); }
    private int signed(JsonObject t) { return where("trainUsers", "trainId", s(t, "trainId")).size(); }
    private int items(JsonObject t, int type) { return where("trainItems", i -> s(i, "trainId").equals(s(t, "trainId")) && n(i, "type") == type).size(); }

    private boolean done(JsonObject item, String u) {
        String id = s(item, "objectIds");
        if (n(item, "type") == 0) return uc(u, id) != null && n(uc(u, id), "complete") >= 100;
        if (n(item, "type") == 1) return first("achievements", a -> s(a, "userId").equals(u) && s(a, "examinationId").equals(id) && n(a, "isPass") == 1) != null;
        return filled(u, id);
    }

    private int rate(JsonObject t, String u) {
        List<JsonObject> l = where("trainItems", "trainId", s(t, "trainId"));
        return l.isEmpty() ? 0 : (int) l.stream().filter(i -> done(i, u)).count() * 100 / l.size();
    }

    private int livePhase(JsonObject l) { return phase(s(l, "startTime"), s(l, "endTime")); }

    private String examUrl(JsonObject x, String u, boolean mock) {
        JsonObject eu = examUser(u, s(x, "examinationId"));
        return "/h5/exam?examinationId=" + s(x, "examinationId") + "&userId=" + u + "&recordId=" + (eu == null ? "" : s(eu, "recordId"))
                + (mock ? "&simulation=1&isExaming=0" : "&isExaming=1");
    }

    /** Hands in one attempt of an exam: the attempt is used up and the result recorded. */
    private void submit(JsonObject eu, int score) {
        JsonObject x = exam(s(eu, "examinationId"));
        eu.addProperty("used", n(eu, "used") + 1);
        eu.remove("running");
        add("achievements", obj("recordId", id("a"), "userId", s(eu, "userId"), "examinationId", s(x, "examinationId"), "score", score, "isPass", score >= n(x, "passScore") ? 1 : 0,
                "putStatus", 1, "showResult", 1, "sweepTime", 0, "questionCount", 1, "totalScore", 100, "answer", score > 0 ? 1 : 0, "incorrectly", score > 0 ? 0 : 1,
                "autoScore", score, "artificialScore", 0, "teachername", "系统", "seleLimit", 1, "startTime", now(), "type", 1));
    }

    static int phase(String start, String end) {
        String t = now();
        return t.compareTo(start) < 0 ? 0 : t.compareTo(end) > 0 ? 2 : 1;
    }

    static String now() { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()); }

    // ---- the store: collections of JSON records from seed.json, changed in memory
    JsonArray arr(String c) {
        if (!db.has(c)) db.add(c, new JsonArray());
        return db.getAsJsonArray(c);
    }

    List<JsonObject> rows(String c) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : arr(c)) l.add(e.getAsJsonObject());
        return l;
    }

    List<JsonObject> where(String c, Predicate<JsonObject> f) { return where(rows(c), f); }
    private static List<JsonObject> where(List<JsonObject> l, Predicate<JsonObject> f) { return l.stream().filter(f).collect(Collectors.toList()); }
    List<JsonObject> where(String c, String k, String v) { return where(c, o -> s(o, k).equals(v)); }

    JsonObject first(String c, Predicate<JsonObject> f) {
        for (JsonObject o : rows(c)) if (f.test(o)) return o;
        return null;
    }

    JsonObject find(String c, String k, String v) { return first(c, o -> s(o, k).equals(v)); }

    private JsonObject get(String c, String k, String v, String missing) {
        JsonObject o = find(c, k, v);
        if (o == null) throw new Fail(missing);
        return o;
    }

    JsonObject add(String c, JsonObject o) {
        arr(c).add(o);
        return o;
    }

    private void remove(String c, Predicate<JsonObject> f) {
        for (Iterator<JsonElement> it = arr(c).iterator(); it.hasNext(); ) if (f.test(it.next().getAsJsonObject())) it.remove();
    }

    private JsonElement del(String c, String key, String ids) {
        List<String> l = Arrays.asList(ids.split(","));
        remove(c, o -> l.contains(s(o, key)));
        return null;
    }

    /** Keeps a posted form as a record (with its time) in collection c. */
    JsonElement record(String c, Req r) {
        JsonObject o = new JsonObject();
        for (Map.Entry<String, String> e : r.p.entrySet()) o.addProperty(e.getKey(), e.getValue());
        add(c, with(o, "createtime", now()));
        return null;
    }

    String id(String prefix) { return prefix + (++seq); }
    private static boolean has(JsonObject o, String list, String v) { return o.has(list) && o.getAsJsonArray(list).contains(new JsonPrimitive(v)); }

    private static void toggle(JsonObject o, String list, String v, boolean on) {
        if (!o.has(list)) o.add(list, new JsonArray());
        o.getAsJsonArray(list).remove(new JsonPrimitive(v));
        if (on) o.getAsJsonArray(list).add(v);
    }

    // ---- JSON and list helpers
    static String s(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static int n(JsonObject o, String k) {
        try {
            return (int) Double.parseDouble(s(o, k));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static JsonObject obj(Object... kv) { return with(new JsonObject(), kv); }

    static JsonObject with(JsonObject o, Object... kv) {
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], el(kv[i + 1]));
        return o;
    }

    private static JsonElement el(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof Number) return new JsonPrimitive((Number) v);
        if (v instanceof Collection) return list((Collection<?>) v);
        return new JsonPrimitive(v.toString());
    }

    private static JsonArray list(Collection<?> l) {
        JsonArray a = new JsonArray();
        for (Object x : l) a.add(el(x));
        return a;
    }

    /** Copies fields by a spec "a,b=c": a as a, c as b. */
    static JsonObject pick(JsonObject src, String spec) {
        JsonObject o = new JsonObject();
        for (String f : spec.split(",")) {
            String[] kv = f.split("=");
            JsonElement e = src.get(kv[kv.length - 1]);
            if (e != null) o.add(kv[0], e.deepCopy());
        }
        return o;
    }

    private static List<JsonObject> map(List<JsonObject> l, Function<JsonObject, JsonObject> f) { return l.stream().map(f).collect(Collectors.toList()); }

    private static List<JsonObject> newest(List<JsonObject> l, String time) {
        l.sort(Comparator.comparing((JsonObject o) -> s(o, time)).reversed());
        return l;
    }

    /** sort "1": most popular first; any other non-empty value: newest first. */
    private static List<JsonObject> sort(List<JsonObject> l, String how, ToIntFunction<JsonObject> hot, String time) {
        if (how.equals("1")) l.sort(Comparator.comparingInt(hot).reversed());
        else if (!how.isEmpty()) newest(l, time);
        return l;
    }

    /** A page of a list as the app reads it: dataInfo {dataList, pageNumber, totalPage, count}. */
    private static JsonObject page(Req r, List<JsonObject> l) {
        int size = Math.max(1, r.i("pageSize", r.i("pageSizes", 10))), pg = Math.max(1, r.i("pageNumber", 1)), from = Math.min(l.size(), (pg - 1) * size);
        return obj("dataList", l.subList(from, Math.min(l.size(), from + size)), "pageNumber", pg, "totalPage", (l.size() + size - 1) / size, "count", l.size());
    }
}
