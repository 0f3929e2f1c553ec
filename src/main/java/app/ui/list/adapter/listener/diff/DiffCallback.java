package app.ui.list.adapter.listener.diff;

import java.util.List;

/**
 * Both lists are passed so the implementer can compare old and new data.
 */
public interface DiffCallback<T> {
    /**
     * @param oldList 旧数据的列表
     * @param newList 新数据列表
     */
    void diff(List<T> oldList, List<T> newList);
}
