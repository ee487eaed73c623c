package pyj.fangdu.com.bean;

/**
 * One column of the course filter; checked is kept on the client only.
 */
public class ColumnInfo {
    private String columnId;
    private String name;
    private boolean checked;

    public String getColumnId() {
        return columnId;
    }

    public String getName() {
        return name;
    }

    public boolean isChecked() {
        return checked;
    }

    /**
     * Only the client sets this, and it is false until then.
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
