/*
 * Carries a size guide for a campaign: a heading, an image string, a list of SizeChartMaster label
 * rows and a list of SizeChartDetail value rows. Both lists hold inner-class instances, so each
 * row needs an enclosing SizeChartData to be created. Detail rows carry two label ids,
 * SizeLabelIdH and SizeLabelIdV, along with their label texts. Both row types carry LabelDirection
 * and ProductSubCategoryId. The class itself does not join or check these values against each
 * other, and it has only getters.
 */
package com.ralvivik.others;

import java.util.ArrayList;

public class SizeChartData {
    private ArrayList<SizeChartMaster> lstSizeGuideMaster;
    private ArrayList<SizeChartDetail> lstSizeGuideDetails;
    private String CampaignHeading;
    private String SizeGuideImage;

    public ArrayList<SizeChartMaster> getLstSizeGuideMaster() {
        return lstSizeGuideMaster;
    }

    public ArrayList<SizeChartDetail> getLstSizeGuideDetails() {
        return lstSizeGuideDetails;
    }

    public String getCampaignHeading() {
        return CampaignHeading;
    }

    public String getSizeGuideImage() {
        return SizeGuideImage;
    }

    @Override
    public String toString() {
        // Each list prints through its elements' own toString, so a master row appears as " {
        // SizeLabelId: ... } " inside the list brackets, and an unset list prints as null.
        return "{ CampaignHeading: " + CampaignHeading + ", " +
                "SizeGuideImage: " + SizeGuideImage + ", lstSizeGuideMaster: " + lstSizeGuideMaster + ", " +
                "lstSizeGuideDetails: " + lstSizeGuideDetails + " }";
    }

    /**
     * One size label, with its category id, sub-category id and direction value; there are only
     * getters.
     */
    public class SizeChartMaster{
        private int SizeLabelId;
        private int ProductSubCategoryId;
        private int LabelDirection;
        private int ProductCategoryId;
        private String SizeLabel;

        @Override
        public String toString() {
            return " { SizeLabelId: " + SizeLabelId + ", ProductSubCategoryId: " + ProductSubCategoryId +
                    ", LabelDirection: " + LabelDirection + ", ProductCategoryId: " + ProductCategoryId +
                    ", SizeLabel: " + SizeLabel + " } ";
        }

        public int getSizeLabelId() {
            return SizeLabelId;
        }

        public int getProductSubCategoryId() {
            return ProductSubCategoryId;
        }

        public int getLabelDirection() {
            return LabelDirection;
        }

        public int getProductCategoryId() {
            return ProductCategoryId;
        }

        public String getSizeLabel() {
            return SizeLabel;
        }
    }

    /**
     * One size value with the ids and texts of its H and V labels.
     */
    public class SizeChartDetail{
        private int SizeGuideId;
        private int SizeLabelIdH;
        private int SizeLabelIdV;
        private int LabelDirection;
        private int ProductSubCategoryId;
        /**
         * Kept as a String; no parsing happens here.
         */
        private String SizeValue;
        private String SizeLabelH;
        private String SizeLabelV;

        @Override
        public String toString() {
            // Fields print in a different order than declared: SizeLabelV comes before
            // LabelDirection, and SizeLabelH comes last.
            return " { SizeGuideId: " + SizeGuideId + ", SizeLabelIdH: " + SizeLabelIdH +
                    ", SizeLabelIdV: " + SizeLabelIdV + ", SizeLabelV: " + SizeLabelV +
                    ", LabelDirection: " + LabelDirection + ", ProductSubCategoryId: " + ProductSubCategoryId +
                    ", SizeValue: " + SizeValue + ", SizeLabelH: " + SizeLabelH + " } ";
        }

        public int getSizeGuideId() {
            return SizeGuideId;
        }

        public int getSizeLabelIdH() {
            return SizeLabelIdH;
        }

        public int getSizeLabelIdV() {
            return SizeLabelIdV;
        }

        public int getLabelDirection() {
            return LabelDirection;
        }

        public int getProductSubCategoryId() {
            return ProductSubCategoryId;
        }

        public String getSizeValue() {
            return SizeValue;
        }

        public String getSizeLabelH() {
            return SizeLabelH;
        }

        public String getSizeLabelV() {
            return SizeLabelV;
        }
    }
}
