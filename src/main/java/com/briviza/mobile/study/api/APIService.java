package com.briviza.mobile.study.api;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Every call returns the raw response body as a String, and the caller parses it. Login posts form
 * fields. All other calls are GETs whose arguments go into the query string, and Retrofit leaves a
 * parameter out of the URL when its argument is null.
 */
public interface APIService {

    /**
     * 登陆接口
     *
     * @param userId     用户ID
     * @param code       用户密码
     * @param branchCode 直属机构
     * @return {String}
     */
    @FormUrlEncoded
    @POST("app/login.jsp")
    Observable<String> startLoginTask(@Field("userId") String userId,
                                      @Field("code") String code,
                                      @Field("branchCode") String branchCode);

    /**
     * 机构列表
     */
    @GET("app/organs.jsp")
    Observable<String> getOrgans();

    /**
     * 获取主页数据
     *
     * @param userId
     */
    @GET("app/newIndex.jsp")
    Observable<String> obtainIndexData(@Query("userId") String userId);

    /**
     * 获取培训班级的课程列表
     */
    @GET("app/dynamic.jsp")
    Observable<String> obtainTrainning();

    /**
     * 检查更新
     */
    @GET("app/getCurrentVersion.jsp")
    Observable<String> obtainCurrentVersion();


    /**
     * 课程库分类接口
     *
     * @param type
     */
    @GET("app/classification.jsp")
    Observable<String> obtainClassification(@Query("type") String type);


    /**
     * 课程详情
     *
     * @param userId
     * @param courseId
     */
    @GET("app/courseDetail.jsp")
    Observable<String> obtainCourseDetail(@Query("userId") String userId, @Query("courseId") String courseId);


    /**
     * 学习时长统计接口
     *
     * @param userId
     * @param courseId
     */
    @GET("app/totalLearningTimeOfCourse.jsp")
    Observable<String> obtainTotalLearningTime(@Query("userId") String userId, @Query("courseId") String courseId);


    /**
     * 根据文档id提交文档记录个数
     *
     * @param userId
     * @param shareResourceId
     */
    @GET("app/recordDownloadShareResource.jsp")
    Observable<String> obtainDownloadShareRecord(@Query("userId") String userId, @Query("shareResourceId") String shareResourceId);

    /***
     * 同步已下载的章节、附件和共享文档
     * @param chapterIds
     * @param referenceIds
     * @param shareIds
     */
    @GET("app/synchronousData.jsp")
    Observable<String> obtainSynchronousData(@Query("chapterIds") String chapterIds, @Query("referenceIds") String referenceIds, @Query("shareIds") String shareIds);


    /***
     * 根据课程id提交课程视频记录个数
     * @param userId
     * @param chapterId
     * @param courseId
     */
    @GET("app/recordDownloadCourseware.jsp")
    Observable<String> obtainOnlineRecord(@Query("userId") String userId, @Query("chapterId") String chapterId, @Query("courseId") String courseId);

    /***
     * 共享资源列表
     * @param userId
     */
    @GET("app/shareResource.jsp")
    Observable<String> obtainShareResorce(@Query("userId") String userId);

    /***
     * 考试详情信息
     * @param userId
     * @param examId
     */
    @GET("app/examDetail.jsp")
    Observable<String> obtainExamDetail(@Query("userId") String userId, @Query("examId") String examId);

    /***
     * 提交考试结果
     * @param userId
     * @param examId
     * @param correctPercent
     * @param finishPercent
     * @param examTime
     * @param duration
     * @param score
     */
    @GET("app/submitExamResult.jsp")
    Observable<String> obtainExamResult(@Query("userId") String userId, @Query("examId") String examId, @Query("correctPercent") String correctPercent, @Query("finishPercent") String finishPercent, @Query("examTime") String examTime, @Query("duration") String duration, @Query("score") String score);

    /***
     * 课程上线提交学习记录
     * @param userId
     * @param period
     * @param duration
     * @param courseId
     * @param chapterId
     * @param bookmark
     * @param type
     * @param lv
     */
    @GET("app/commitLearningLog.jsp")
    Observable<String> obtainOnlineCommitTime(@Query("userId") String userId, @Query("startTime") String period, @Query("duration") String duration, @Query("courseId") String courseId, @Query("chapterId") String chapterId, @Query("bookmark") String bookmark, @Query("type") String type, @Query("l_type") String lv);


}
