package pyj.fangdu.com.net.api;

import a.c.o;

import java.util.List;

import pyj.fangdu.com.bean.CourseFilter;
import pyj.fangdu.com.bean.CourseInfo;
import pyj.fangdu.com.bean.HistoryInfo;
import pyj.fangdu.com.bean.Homework;
import pyj.fangdu.com.bean.LessonInfo;
import pyj.fangdu.com.bean.LessonResult;
import pyj.fangdu.com.bean.WorkInfo;
import pyj.fangdu.com.net.HttpResult;

import rx.f_2;

public interface CourseApi {


    /**
     * 获取课程筛选项
     */
    @o(a = "edu/edu.php?a=gcls")
    @a.c.e
    f_2<HttpResult<CourseFilter>> getCourseFilter(@a.c.c(a = "gid") String gid);

    /**
     * 删除作业
     */
    @o(a = "edu/task.php?a=dt")
    @a.c.e
    f_2<HttpResult> deleteTask(@a.c.c(a = "tid") String taskId, @a.c.c(a = "uid") String uid);

    /**
     * 获取作业列表
     */
    @o(a = "edu/task.php?a=gtl")
    @a.c.e
    f_2<HttpResult<List<WorkInfo>>> getWorkList(@a.c.c(a = "tcid") String taskListId,
                                                @a.c.c(a = "tgid") String gid,
                                                @a.c.c(a = "n") int size);

    /**
     * 添加作业
     */
    @o(a = "edu/task.php?a=at")
    @a.c.e
    f_2<HttpResult> addTask(@a.c.c(a = "tcid") String taskListId,
                            @a.c.c(a = "tgid") String gid,
                            @a.c.c(a = "tuid") String uid,
                            @a.c.c(a = "ttype") String taskType,
                            @a.c.c(a = "ttext") String taskText,
                            @a.c.c(a = "tvalue") String imageUrls,
                            @a.c.c(a = "tvideof") String videoUrl);

    /**
     * 获取作业
     */
    @o(a = "edu/task.php?a=gt")
    @a.c.e
    f_2<HttpResult<Homework>> getHomework(@a.c.c(a = "cid") String lid);

    /**
     * 删除学习记录
     */
    @o(a = "edu/history.php?a=dh")
    @a.c.e
    f_2<HttpResult> deleteHistory(@a.c.c(a = "gid") String gid, @a.c.c(a = "uid") String uid);

    /**
     * 获取学习记录列表
     */
    @o(a = "edu/history.php?a=ghl")
    @a.c.e
    f_2<HttpResult<List<HistoryInfo>>> getHistoryList(@a.c.c(a = "gid") String gid,
                                                      @a.c.c(a = "uid") String uid,
                                                      @a.c.c(a = "n") int size);

    /**
     * 获取课程列表
     */
    @o(a = "edu/edu.php?a=gcl")
    @a.c.e
    f_2<HttpResult<LessonResult>> getLessonList(@a.c.c(a = "eid") String cid,
                                          @a.c.c(a = "uid") String uid,
                                          @a.c.c(a = "gid") String gid,
                                          @a.c.c(a = "n") int size);

    /**
     * 获取课程列表
     */
    @o(a = "edu/edu.php?a=gel")
    @a.c.e
    f_2<HttpResult<List<CourseInfo>>> getCourseList(@a.c.c(a = "gid") String gid,
                                                   @a.c.c(a = "cid") String eid,
                                                   @a.c.c(a = "ctype") String tagId,
                                                   @a.c.c(a = "n") int size);

    /**
     * 更新课程时间
     */
    @o(a = "edu/edu.php?a=uc")
    @a.c.e
    f_2<HttpResult> updateCourseTime(@a.c.c(a = "cid") String cid,
                                                 @a.c.c(a = "uid") String uid,
                                                 @a.c.c(a = "gid") String gid,
                                                 @a.c.c(a = "time") String currentTime);

    /**
     * 获取课程信息
     */
    @o(a = "edu/edu.php?a=gc")
    @a.c.e
    f_2<HttpResult<LessonInfo>> getLessonInfo(@a.c.c(a = "cid") String cid,
                                              @a.c.c(a = "uid") String uid,
                                              @a.c.c(a = "gid") String gid);
}
