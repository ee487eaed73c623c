/*
 * Models a response with an edu_collect object and a classlist array: the object maps to the
 * nested EduCollect bean holding calltime and cschedule strings, and the array maps to a list of
 * LessonInfo.
 */
package pyj.fangdu.com.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LessonResult {
    @SerializedName("edu_collect")
    private EduCollect eduCollect;
    @SerializedName("classlist")
    private List<LessonInfo> lessonInfoList;

    public EduCollect getEduCollect() {
        return eduCollect;
    }

    public void setEduCollect(EduCollect eduCollect) {
        this.eduCollect = eduCollect;
    }

    public List<LessonInfo> getLessonInfoList() {
        return lessonInfoList;
    }

    public void setLessonInfoList(List<LessonInfo> lessonInfoList) {
        this.lessonInfoList = lessonInfoList;
    }

    /**
     * Declared as a non-static inner class, so Java code that builds one by hand needs an
     * enclosing instance, as in result.new EduCollect().
     */
    public class EduCollect{
        @SerializedName("calltime")
        private String callTime;
        @SerializedName("cschedule")
        private String schedule;

        public String getCallTime() {
            return callTime;
        }

        public void setCallTime(String callTime) {
            this.callTime = callTime;
        }

        public String getSchedule() {
            return schedule;
        }

        public void setSchedule(String schedule) {
            this.schedule = schedule;
        }
    }
}
