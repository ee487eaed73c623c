/*
 * Retrofit interface for courses, lessons, homework and study history. Every method is a form POST
 * returning an Observable of HttpResult, so each body is a FormBody that HttpClient's interceptor
 * can prefix with k, and each result is meant for HttpResultFunc. Paged lists take an int n
 * offset, sent as decimal text. Calls that change data return a raw HttpResult with no typed
 * content, and failures still arrive through its error field.
 */
package pyj.fangdu.com.net.api;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import java.util.List;

import pyj.fangdu.com.bean.CourseFilter;
import pyj.fangdu.com.bean.CourseInfo;
import pyj.fangdu.com.bean.HistoryInfo;
import pyj.fangdu.com.bean.Homework;
import pyj.fangdu.com.bean.LessonInfo;
import pyj.fangdu.com.bean.LessonResult;
import pyj.fangdu.com.bean.WorkInfo;
import pyj.fangdu.com.net.HttpResult;

import rx.Observable;

/**
 * Two methods share the same doc comment but differ: getLessonList (a=gcl) sends a course id as
 * eid and returns a LessonResult wrapper, while getCourseList (a=gel) filters by column ids and
 * type and returns a plain list of CourseInfo. Field names do not always match parameter names:
 * getHomework sends lid as cid, and the task calls use t-prefixed fields such as tcid for the
 * lesson id. updateCourseTime sends the study time as text.
 */
public interface CourseApi {


    /**
     * 获取课程筛选项
     */
    @POST("edu/edu.php?a=gcls")
    @FormUrlEncoded
    Observable<HttpResult<CourseFilter>> getCourseFilter(@Field("gid") String gid);

    /**
     * 删除作业
     */
    @POST("edu/task.php?a=dt")
    @FormUrlEncoded
    Observable<HttpResult> deleteTask(@Field("tid") String workId, @Field("uid") String uid);

    /**
     * 获取作业列表
     */
    @POST("edu/task.php?a=gtl")
    @FormUrlEncoded
    Observable<HttpResult<List<WorkInfo>>> getWorkList(@Field("tcid") String lessonId,
                                                       @Field("tgid") String gid,
                                                       @Field("n") int offset);

    /**
     * 添加作业
     */
    @POST("edu/task.php?a=at")
    @FormUrlEncoded
    Observable<HttpResult> addTask(@Field("tcid") String lessonId,
                                   @Field("tgid") String gid,
                                   @Field("tuid") String uid,
                                   @Field("ttype") String taskType,
                                   @Field("ttext") String taskText,
                                   @Field("tvalue") String mediaUrl,
                                   @Field("tvideof") String videoImg);

    /**
     * 获取作业
     */
    @POST("edu/task.php?a=gt")
    @FormUrlEncoded
    Observable<HttpResult<Homework>> getHomework(@Field("cid") String lid);

    /**
     * 删除学习记录
     */
    @POST("edu/history.php?a=dh")
    @FormUrlEncoded
    Observable<HttpResult> deleteHistory(@Field("gid") String gid, @Field("uid") String uid);

    /**
     * 获取学习记录列表
     */
    @POST("edu/history.php?a=ghl")
    @FormUrlEncoded
    Observable<HttpResult<List<HistoryInfo>>> getHistoryList(@Field("gid") String gid,
                                                             @Field("uid") String uid,
                                                             @Field("n") int offset);

    /**
     * 获取课程列表
     */
    @POST("edu/edu.php?a=gcl")
    @FormUrlEncoded
    Observable<HttpResult<LessonResult>> getLessonList(@Field("eid") String courseId,
                                          @Field("uid") String uid,
                                          @Field("gid") String gid,
                                          @Field("n") int offset);

    /**
     * 获取课程列表
     */
    @POST("edu/edu.php?a=gel")
    @FormUrlEncoded
    Observable<HttpResult<List<CourseInfo>>> getCourseList(@Field("gid") String gid,
                                                   @Field("cid") String columnIds,
                                                   @Field("ctype") String type,
                                                   @Field("n") int offset);

    /**
     * 更新课程时间
     */
    @POST("edu/edu.php?a=uc")
    @FormUrlEncoded
    Observable<HttpResult> updateCourseTime(@Field("cid") String cid,
                                                 @Field("uid") String uid,
                                                 @Field("gid") String gid,
                                                 @Field("time") String studyTime);

    /**
     * 获取课程信息
     */
    @POST("edu/edu.php?a=gc")
    @FormUrlEncoded
    Observable<HttpResult<LessonInfo>> getLessonInfo(@Field("cid") String cid,
                                                     @Field("uid") String uid,
                                                     @Field("gid") String gid);
}
