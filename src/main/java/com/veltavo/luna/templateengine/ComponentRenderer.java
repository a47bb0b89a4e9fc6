package com.veltavo.luna.templateengine;

import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import com.veltavo.luna.ComponentState;
import com.veltavo.luna.data.models.Collection;
import com.veltavo.luna.data.models.CollectionContentItem;
import com.veltavo.luna.data.models.ContentData;
import com.veltavo.luna.data.models.DataField;
import com.veltavo.luna.data.models.PageData;
import com.veltavo.luna.data.models.Pagination;
import com.veltavo.luna.templateengine.animation.ComponentItemAnimator;
import java.util.List;

/**
 * Renders one row of a page for its {@link BaseComponentTemplate}: it creates the row's view holder
 * and hands it the template's items. A template may render as several rows, one renderer each.
 * Subclasses override {@link #createViewHolder} (or {@link #render}).
 */
public class ComponentRenderer {

    /**
     * Receives the clicks on the items of a row. {@link #onClickEvent} carries the position of the
     * item and whether it was the last one of the page.
     */
    public interface RendererClickListener {
        void onClickEvent(ComponentRenderer componentRenderer, Object item, Integer position, boolean isLast);

        default void onItemClicked(ComponentRenderer componentRenderer, Object item) {
            onClickEvent(componentRenderer, item, null, false);
        }

        default void onClick(ComponentRenderer componentRenderer, Object item) {
            onItemClicked(componentRenderer, item);
        }
    }

    /** The page's click callback. */
    public interface ViewClickCallback extends RendererClickListener {
    }

    /** Receives clicks on a row's title. */
    public interface TitleClickListener {
        default void onTitleClicked(ComponentRenderer componentRenderer) {
        }
    }

    /** The page's title callback. */
    public interface DataLoadCallback extends TitleClickListener {
    }

    /** Told when a row gains or loses focus. */
    public interface FocusListener {
        default void onFocusChanged(ComponentRenderer componentRenderer, boolean hasFocus) {
        }
    }

    /** The page's focus callback. */
    public interface ViewRenderCallback extends FocusListener {
    }

    /** Asked by a row to refresh its component. */
    public interface ComponentRefreshController {
        default void onRefreshRequested(BaseComponentTemplate component) {
            component.refreshIfAutoRefresh();
        }
    }

    /** The page's refresh callback. */
    public interface ComponentCallback extends ComponentRefreshController {
    }

    /**
     * The collection a row shows, by name, title and template.
     */
    public static final class CollectionInfo {
        private final String name;
        private final String title;
        private final String templateId;
        private final Collection parent;

        public CollectionInfo(String name, String title, String templateId, Collection parent) {
            this.name = name;
            this.title = title;
            this.templateId = templateId;
            this.parent = parent;
        }

        public String getName() {
            return name;
        }

        public String getTitle() {
            return title;
        }

        public String getTemplateId() {
            return templateId;
        }

        public Collection getParent() {
            return parent;
        }
    }

    /**
     * What a row knows of its page: the page, and the values of the row's filters.
     */
    public static final class PageContext {
        private final ComponentRenderer renderer;

        PageContext(ComponentRenderer renderer) {
            this.renderer = renderer;
        }

        public PageData getPageData() {
            return renderer.getPageData();
        }

        /** The values of the filter named [fieldName], e.g. the channels of "channel.id". */
        public List<ContentData> getBrandsById(String fieldName) {
            return renderer.getDataByField(fieldName);
        }
    }

    /** A playlist of a playlist row: a collection among the row's items, by its videos' ids. */
    public static final class Playlist {
        private final String id;
        private final List<String> videoIds;

        Playlist(String id, List<String> videoIds) {
            this.id = id;
            this.videoIds = videoIds;
        }

        public String getId() {
            return id;
        }

        public List<String> getVideoIds() {
            return videoIds;
        }
    }

    private final BaseComponentTemplate template;
    private boolean gridMode = false;
    private int columnCount = 1;
    private boolean sticky = false;
    private ComponentItemAnimator.ItemAnimation itemAnimation = null;
    private int decorationPosition = 0;
    private boolean tabbed = false;
    private boolean hasLabelTabs = false;

    public ComponentRenderer(BaseComponentTemplate template) {
        this.template = template;
    }

    public BaseComponentTemplate getTemplate() {
        return template;
    }

    public BaseComponentTemplate getComponent() {
        return template;
    }

    public BaseComponentTemplate getLunaComponent() {
        return template;
    }

    public String getTemplateId() {
        return template.getTemplateId();
    }

    /** The rows its component renders as, this one among them. */
    public List<ComponentRenderer> getTemplates() {
        return template.getTemplates();
    }

    public String getComponentId() {
        return template.getComponentIdOrTemplateId();
    }

    public List<CollectionContentItem> getItems() {
        return template.getComponentItems();
    }

    public void addCollectionItems(List<CollectionContentItem> items) {
        template.addCollectionItems(items, false);
    }

    public String getTitle() {
        return template.getRawTitle();
    }

    public String getRawTitle() {
        return template.getRawTitle();
    }

    public CollectionInfo getCollection() {
        return new CollectionInfo(template.getComponentName(), template.getRawTitle(), template.getTemplateId(), null);
    }

    public Pagination getPagination() {
        return template.getPagination();
    }

    /** The value chosen in each of the row's filters, in filter order. */
    public List<String> getFilterItems() {
        return template.getFilterKeys();
    }

    /** The chosen values by another name: the chosen channel of a channel page, for one. */
    public List<String> getChannelIds() {
        return template.getFilterKeys();
    }

    /** The row's filters. */
    public List<DataField> getFields() {
        return template.getFilterItems();
    }

    public List<DataField> getDataFields() {
        return template.getFilterItems();
    }

    public List<DataField> getFilters() {
        return template.getFilterItems();
    }

    public List<String> getSelectedFilterValues() {
        return template.getFilterKeys();
    }

    public List<ContentData> getFilterOptions(String fieldName) {
        return getDataByField(fieldName);
    }

    /** The values of the filter named [fieldName]; none when the row has no such filter. */
    public List<ContentData> getDataByField(String fieldName) {
        for (DataField field : template.getFilterItems()) {
            if (fieldName.equals(field.getFieldName())) {
                return field.getItems();
            }
        }
        return java.util.Collections.emptyList();
    }

    public List<ContentData> contentDataFor(String fieldName) {
        return getDataByField(fieldName);
    }

    /** The values of the filter at [index]. */
    public List<ContentData> contentDataOf(int index) {
        return template.getFilterItems().get(index).getItems();
    }

    public List<CollectionContentItem> getContentItems() {
        return getItems();
    }

    /** The items of a row of tabs: each tab's collection. */
    public List<CollectionContentItem> getCollections() {
        return getItems();
    }

    /** The row's template, e.g. "highlight-mini". */
    public String getLayoutType() {
        return template.getTemplateId();
    }

    /** The alias of the page the row is on. */
    public String getPageName() {
        PageData page = template.getCurrentShow();
        return page == null ? null : page.getAlias();
    }

    public PageContext getPageContext() {
        return new PageContext(this);
    }

    public PageData getCurrentShow() {
        return template.getCurrentShow();
    }

    public PageData getPageData() {
        return template.getCurrentShow();
    }

    public boolean isGridMode() {
        return gridMode;
    }

    public void setGridMode(boolean gridMode) {
        this.gridMode = gridMode;
    }

    public int getColumnCount() {
        return columnCount;
    }

    public void setColumnCount(int columnCount) {
        this.columnCount = columnCount;
    }

    public boolean isSticky() {
        return sticky;
    }

    /** A sticky row stays at the top of the page while the rows below it scroll. */
    public void setSticky(boolean sticky) {
        this.sticky = sticky;
    }

    public ComponentItemAnimator.ItemAnimation getItemAnimation() {
        return itemAnimation;
    }

    public void setItemAnimation(ComponentItemAnimator.ItemAnimation itemAnimation) {
        this.itemAnimation = itemAnimation;
    }

    /** The decoration drawn around this row's views, if any. */
    public RecyclerView.ItemDecoration itemDecoration() {
        return null;
    }

    public boolean isDecorationEnabled() {
        return itemDecoration() != null;
    }

    public int getDecorationPosition() {
        return decorationPosition;
    }

    public void setDecorationPosition(int decorationPosition) {
        this.decorationPosition = decorationPosition;
    }

    /**
     * Creates the view holder of this row. Rows that do not override it render as an empty view.
     */
    public BaseComponentViewHolder createViewHolder(BaseComponentTemplate.Arguments arguments) {
        return new BaseComponentViewHolder(new View(arguments.getContext()));
    }

    public BaseComponentViewHolder render(BaseComponentTemplate.Arguments arguments) {
        return createViewHolder(arguments);
    }

    /**
     * Whether a view holder made for another row of the same template can show this row; rows that
     * answer false get view holders of their own, and stay on the page when empty ({@link #shouldSkip}).
     */
    public boolean canRender(ComponentRenderer componentRenderer) {
        return componentRenderer.getTemplateId().equals(getTemplateId());
    }

    /**
     * A row with nothing to show is left off the page, unless its collection is still to be loaded or the row
     * answers false to {@link #canRender}, as a content grid with its own empty-state layout does.
     */
    public boolean shouldSkip(ComponentRenderer componentRenderer) {
        return componentRenderer.getItems().isEmpty() && !componentRenderer.getTemplate().getRefreshPending()
                && canRender(componentRenderer);
    }

    /** Whether this row shows the same content as the given one. */
    public boolean isSameContent(ComponentRenderer componentRenderer) {
        return componentRenderer.getTemplate() == template && componentRenderer.getItems().equals(getItems());
    }

    /** Lays the row out again, e.g. after a rotation. */
    public void refreshLayout() {
    }

    public void onStateChanged(ComponentState state) {
    }

    /** The playlists among the row's items. */
    public List<Playlist> getPlaylists() {
        List<Playlist> playlists = new java.util.ArrayList<>();
        for (CollectionContentItem item : getItems()) {
            if (item.getCollection() == null) continue;
            List<String> videoIds = new java.util.ArrayList<>();
            for (CollectionContentItem entry : item.getCollection().getItems()) {
                if (entry.getVideo() != null) videoIds.add(entry.getId());
            }
            playlists.add(new Playlist(item.getCollection().getId(), videoIds));
        }
        return playlists;
    }

    /** The id of the playlist the row plays: its component's collection. */
    public String getPlaylistId() {
        return template.getCollectionId();
    }

    /** Told when the tab at [position] of this row's view is chosen. */
    public void onTabSelected(View view, int position) {
    }

    /** Told each time the row's view is bound at [position]. */
    public void onBindView(View view, int position) {
    }

    /** Whether this row and the given one render alike, so that one view holder serves both. */
    public boolean isSameRenderer(ComponentRenderer componentRenderer) {
        return canRender(componentRenderer);
    }

    public boolean matches(ComponentRenderer componentRenderer) {
        return isSameRenderer(componentRenderer);
    }

    /** Whether the given row belongs to the same component as this one. */
    public boolean isSameComponent(ComponentRenderer componentRenderer) {
        return componentRenderer.getTemplate() == template;
    }

    /** The row's lead item, whose collection holds the networks of a schedule row. */
    public CollectionContentItem getContentItem() {
        List<CollectionContentItem> items = getItems();
        return items.isEmpty() ? null : items.get(0);
    }

    /** The networks a row may be filtered by: the values of its first filter; none without one. */
    public List<ContentData> getNetworkFilters() {
        return template.getFilterItems().isEmpty() ? null : contentDataOf(0);
    }

    public boolean isTabbed() {
        return tabbed;
    }

    public void setTabbed(boolean tabbed) {
        this.tabbed = tabbed;
    }

    public boolean getHasLabelTabs() {
        return hasLabelTabs;
    }

    public void setHasLabelTabs(boolean hasLabelTabs) {
        this.hasLabelTabs = hasLabelTabs;
    }

    /** Starts the component's refresh timer now when [refresh]. */
    public void refreshNow(boolean refresh) {
        if (refresh) {
            template.refreshNow(template.getDataState());
        }
    }

    /** Sets whether the component waits for a refresh, and tells its state. */
    public void notifyRefreshPending(boolean pending) {
        template.setRefreshPending(pending);
        template.notifyRefreshPending();
    }
}
