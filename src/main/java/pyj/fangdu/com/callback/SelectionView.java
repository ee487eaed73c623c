/*
 * Single callback reporting which position the user selected.
 */
package pyj.fangdu.com.callback;

public interface SelectionView {

    void onSelected(int position);
}
