package com.gallavik.hbvaccine.bean;

/**
 * A farmer's own totals as FarmerTongJiActivity reads them: stock and new ear tags (breedInfoVo) and
 * immunized counts per vaccine (mianYiMultiVo). Both parts exist as soon as the bean is made.
 */
public class FarmerTongJiDetailBean {
    public BreedInfoVo breedInfoVo = new BreedInfoVo();
    public MianYiMultiVo mianYiMultiVo = new MianYiMultiVo();

    public static class BreedInfoVo {
        public String zhuCll, niuCll, yangCll, jiCll, yaCll, eCll, qtqCll;
        public int zhuEb, niuEb, yangEb;
    }

    public static class MianYiMultiVo {
        public String zwCount, zktyCount, zleCount, nktyCount, yktyCount, xfcCount, xcyCount,
                jiqlgCount, yaqlgCount, eqlgCount, qitaqlgCount;
    }
}
