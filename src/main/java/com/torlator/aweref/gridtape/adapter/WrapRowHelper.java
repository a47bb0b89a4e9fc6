/*
 * Expands a wrap-row item definition into rows of template items. The wrap row's child definitions
 * act as the column template, so their count is the number of items per row. The row count is the
 * item's asset count, capped at the configured display count, divided by the items per row and
 * rounded up. generateRow builds one template-row definition per row index, recording the parent's
 * id and the index of the row's first asset. It fills each row with one placeholder child per
 * template column, reusing each column's layout.
 */
package com.torlator.aweref.gridtape.adapter;

import com.torlator.awe.data.Maybe;
import com.torlator.awe.data.entity.gridtape.asset.AssetListDefinition;
import com.torlator.awe.data.entity.gridtape.item.ItemDefinition;
import com.torlator.awe.data.entity.gridtape.module.ModuleDefinition;
import com.torlator.awe.data.entity.gridtape.module.ModuleName;
import com.torlator.awe.data.entity.gridtape.module.config.PlaceHolderUiModuleConfig;
import com.torlator.awe.data.entity.gridtape.module.config.WrapRowUiModuleConfig;
import com.torlator.aweref.gridtape.module.UiModuleDataMapper;
import com.torlator.aweref.gridtape.module.impl.TemplateRowUiModule;
import com.torlator.log.Logger;

import java.util.List;
import java.util.UUID;

/**
 * Class to assist with the new wrap-row template paradigm in GridTape.
 */
public class WrapRowHelper {

    private static final Logger LOGGER = new Logger(WrapRowHelper.class.getSimpleName());

    /**
     * Returns false when the item has no module definition instead of reading a name from null.
     */
    public boolean isWrapRow(ItemDefinition itemDefinition) {
        return itemDefinition.getModuleDefinition() != null
                ? ModuleName.WRAP_ROW.equals(itemDefinition.getModuleDefinition().getName()) : false;
    }

    public int getItemsPerRow(ItemDefinition itemDefinition) {
        // The number of template columns is the row width; a null children list would throw here.
        int itemsPerRow = itemDefinition.getChildren().size();
        LOGGER.v("[WRAP][getItemsPerRow] itemsPerRow=", itemsPerRow);
        return itemsPerRow;
    }

    /**
     * Returns 0 when itemsPerRow is zero or negative, which also avoids dividing by zero. Example:
     * 10 assets, a display count of 7 and 3 per row give min 7, 7 / 3 = 2.33, rounded up to 3
     * rows.
     */
    public int getTotalRows(int dataCount, int displayCount, int itemsPerRow) {
        int wrapRowItemRows = 0;
        if (itemsPerRow > 0) {
            // Clip the actual data size to the total assets we want to display even if there are more
            float totalRows = (float) Math.min(dataCount, displayCount) / (float) itemsPerRow;
            wrapRowItemRows = (int) Math.ceil(totalRows);
        }
        LOGGER.v("[WRAP][getTotalRows] totalRows=", wrapRowItemRows);
        return wrapRowItemRows;
    }

    /**
     * The module config is cast to WrapRowUiModuleConfig before any check, so an item without a
     * module definition, or with another config type, throws. Asset data is fetched only when the
     * item has at least one column.
     */
    public int getTotalRows(UiModuleDataMapper dataMapper, ItemDefinition itemDefinition) {
        WrapRowUiModuleConfig wrapRowModuleConfig =
                (WrapRowUiModuleConfig) itemDefinition.getModuleDefinition().getConfig();
        int wrapRowItemRows = 0;
        int itemsPerRow = getItemsPerRow(itemDefinition);
        if (itemsPerRow > 0) {
            int dataCount = getDataCount(dataMapper, itemDefinition.getId());
            wrapRowItemRows = getTotalRows(dataCount, wrapRowModuleConfig.getDisplayCount(), itemsPerRow);
        }
        LOGGER.v("[WRAP][getTotalRows] totalRows=", wrapRowItemRows);
        return wrapRowItemRows;
    }

    /**
     * An absent asset list for the id counts as zero assets.
     */
    public int getDataCount(UiModuleDataMapper dataMapper, ItemDefinition.ItemId contentItemId) {
        Maybe<AssetListDefinition, String> assetListMaybe = dataMapper.getAssetsForId(contentItemId);
        int dataCount = 0;
        if (assetListMaybe.isPresent()) {
            dataCount = assetListMaybe.getObject().getAssets().size();
        }
        LOGGER.v("[WRAP][getDataCount] dataCount=", dataCount);
        return dataCount;
    }

    /**
     * Generates an individual row template based on the row index and the parent wrap row item.
     *
     * @param wrapRowItemDefinition The parent wrap row item definition
     * @param rowIndex The index of the row to generate
     * @param itemsPerRow The number of items per row
     * @return The generated row item definition
     */
    public ItemDefinition generateRow(ItemDefinition wrapRowItemDefinition, int rowIndex, int itemsPerRow) {
        // Example: row 2 with 3 items per row starts at asset index 6.
        int startingAssetIdx = rowIndex * itemsPerRow;

        WrapRowUiModuleConfig wrapRowUiModuleConfig = (WrapRowUiModuleConfig)
                wrapRowItemDefinition.getModuleDefinition().getConfig();

        TemplateRowUiModule.TemplateRowUiModuleConfig templateRowUiModuleConfig =
                new TemplateRowUiModule.TemplateRowUiModuleConfig(
                wrapRowItemDefinition.getId(),
                startingAssetIdx,
                wrapRowUiModuleConfig.getDefaultModules());

        // Each generated row gets a random UUID id, so repeated calls for the same row index yield
        // distinct ids. The row takes the wrap row's layout.
        ItemDefinition rowDefinition = new ItemDefinition(
                new ItemDefinition.ItemId(UUID.randomUUID().toString()),
                wrapRowItemDefinition.getLayout(),
                new ModuleDefinition(TemplateRowUiModule.TemplateRowModuleName.TEMPLATE_ROW,
                        templateRowUiModuleConfig));

        // Pull in the template for the columns
        List<ItemDefinition> children = wrapRowItemDefinition.getChildren();
        for (int i = 0; i < children.size(); i++) {
            ItemDefinition childItemDef = children.get(i);
            // Only the template child's layout is kept. Its own module is replaced, so every
            // column becomes a placeholder with a null id.
            ModuleDefinition childModDef = new ModuleDefinition(
                    ModuleName.PLACE_HOLDER,
                    new PlaceHolderUiModuleConfig());
            rowDefinition.addChild(new ItemDefinition(
                    new ItemDefinition.ItemId(null),
                    childItemDef.getLayout(),
                    childModDef));
        }
        return rowDefinition;
    }
}
