package dornerix.android.context;

/**
 * 目标条目被刷新后的回调
 */
public interface ItemCallback {
    /**
     * 相应条目变化的回调
     * 
     * @param target 目标条目
     * @param adapter 刷新后的视图
     */
    void onItemChanged(Comparable target, SetListAdapter adapter);

    /**
     * 实体有清空后的回调
     */
    void onCleared();
}
