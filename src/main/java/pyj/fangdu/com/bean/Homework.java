package pyj.fangdu.com.bean;

/**
 * The homework task of a lesson, as HTML.
 */
public class Homework {
    private String task;

    /**
     * The text is HTML and must be rendered as HTML, not shown as plain text.
     */
    public String getTask() {
        return task;
    }
}
