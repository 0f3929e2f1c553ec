/*
 * Stand-in for the ad SDK's ad request slot (the ad SDK behind adsdk.config is not served): the
 * values the app puts in a banner or splash request. The stand-in serves no ad, so none is read.
 */
package adsdk.config;

public class AdSlot {
    public String appId;
    public String codeId;
    public boolean expressAd;
    public int adCount = 1;
    public float expressWidth;
    public float expressHeight;
    public int imageWidth;
    public int imageHeight;

    public static class AdSlotBuilder {
        private final AdSlot slot = new AdSlot();

        public AdSlotBuilder setAppId(String appId) {
            slot.appId = appId;
            return this;
        }

        public AdSlotBuilder setCodeId(String codeId) {
            slot.codeId = codeId;
            return this;
        }

        public AdSlotBuilder setExpressAd(boolean expressAd) {
            slot.expressAd = expressAd;
            return this;
        }

        public AdSlotBuilder setAdCount(int adCount) {
            slot.adCount = adCount;
            return this;
        }

        /** Width and height in dp. */
        public AdSlotBuilder setExpressViewSize(float width, float height) {
            slot.expressWidth = width;
            slot.expressHeight = height;
            return this;
        }

        /** Width and height in pixels. */
        public AdSlotBuilder setImageAcceptedSize(int width, int height) {
            slot.imageWidth = width;
            slot.imageHeight = height;
            return this;
        }

        public AdSlot build() {
            return slot;
        }
    }
}
