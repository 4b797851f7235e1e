/*
 * Holds fixed channel tables for a set of regions as static arrays, built once when the class is
 * initialised, plus a little per-instance state. Each region table is an array of chan_s entries.
 * The static block ends by gathering those tables into regionConfiguration, one
 * NGE_Regulatory_Configuration row per entry, each with a count, a regOnOff and a regLBT.
 * mapMACRegulatoryIdToLLRPStandard is a separate integer lookup with the same length as
 * regionConfiguration. Each instance adds two cable-loss arrays and a frequency buffer, and
 * nothing in this class reads any of these fields, so their meaning rests with the code that
 * consumes them.
 */
package com.zebra.rfid.api3;

import com.zebra.rfid.api3.common.regLBT;
import com.zebra.rfid.api3.common.regOnOff;

/**
 * The class is package-private, so only code in com.zebra.rfid.api3 can reach it. Its static
 * arrays are public and not final, so any such code may reassign or overwrite them after the
 * static block has run.
 */
class NgeRegionConfig {
    /**
     * As a public static final int this is a compile-time constant, which Java inlines into the
     * classes that read it, so a change here needs those classes recompiled as well. Here it only
     * sizes frequenciesOfChannels.
     */
    public static final int REG_MAX_NUM_CHANNELS = 10;
    /**
     * Has 30 entries, the same count as the rows of regionConfiguration. Index 0 holds 1, 1 holds
     * 3, 2 holds 2, 3 holds 9, 6 holds 7, 11 holds 5 and 12 holds 6, and every other slot is 0. An
     * index of 30 or more, or a negative one, throws ArrayIndexOutOfBoundsException.
     */
    public static int[] mapMACRegulatoryIdToLLRPStandard ;
    /**
     * These region tables stay null only until the static block assigns them. Java runs that block
     * before another class's first access to a static field here completes, so readers get the
     * filled arrays.
     */
    public static chan_s[] regChannelFCCAAR;
    public static chan_s[] regChannelFCC;
    public static chan_s[] regChannelETSI;
    public static chan_s[] regChannelKORA;
    public static chan_s[] regChannelChina;
    public static chan_s[] regChannelHKB;
    public static chan_s[] regChannelBrail;
    public static chan_s[] regChannelMalysia;
    public static chan_s[] regChannelTaian;
    public static chan_s[] regChannelAustralia;
    public static chan_s[] regChannelJapan;
    public static chan_s[] regChannelPeru;
    public static chan_s[] regChannelIndonesia;
    public static chan_s[] regChannelPhilippines;
    public static chan_s[] regchannelNewzeland;
    public static chan_s[] regchannelViennam;
    public static chan_s[] regchannelViennam_ETSI;
    public static chan_s[] regchannelJapan_LBT;
    public static chan_s[] regchannelIsrael;
    public static chan_s[] regchannelColombia;
    public static chan_s[] regChannelIndia;
    public static chan_s[] regChannelChile;
    public static chan_s[] regChannelSriLanka;
    public static chan_s[] regchannelLaos_FCC;
    public static chan_s[] regchannelLaos_ETSI;
    public static chan_s[] regChannelBangladesh;
    public static chan_s[] regchannelCambodia_ETSI;

    /**
     * The array initialisers run once per construction, so each instance gets its own arrays and
     * changing one object's values leaves other instances untouched.
     */
    public int[] cableLossCompensationAAR={270,0,0};
    public int[] cableLossCompensation={315,15,15};
    /**
     * Allocated by the constructor with REG_MAX_NUM_CHANNELS slots, all zero. A write at index 10
     * or above throws ArrayIndexOutOfBoundsException, and several tables here, such as the
     * 50-entry regChannelFCC, are longer than that.
     */
    public int[] frequenciesOfChannels;
    /**
     * Static, so one value is shared by every instance and every caller. It starts at 0 and no
     * code in this class changes it.
     */
    public static int numberOfChannel=0;
    /**
     * Assigned last in the static block, with 30 rows at indexes 0 through 29.
     */
    public static NGE_Regulatory_Configuration[] regionConfiguration;
    /**
     * Only allocates the buffer; it copies no region table into it and leaves the static state
     * alone.
     */
    public NgeRegionConfig() {

        this.frequenciesOfChannels=new int[REG_MAX_NUM_CHANNELS];
    }



    /**
     * Java runs these statements once, top to bottom, when the class is initialised. Each chan_s
     * array must therefore be assigned before the regionConfiguration statement that passes it;
     * moving that statement higher would hand null tables to NGE_Regulatory_Configuration.
     */
    static
    {
        // Laid out in rows of 10, 5, 5, 5 and 5, for a total of 30 slots.
        mapMACRegulatoryIdToLLRPStandard = new int[]{
                1,3,2,9,0,0,7,0,0,0,
                0,5,6,0,0,
                0,0,0,0,0,
                0,0,0,0,0,
                0,0,0,0,0};

        // Holds 50 entries, each with first argument 1 and third argument 300. The middle values
        // lie between 902750 and 927250 and are listed out of numeric order.
        regChannelFCCAAR= new chan_s[]{
                new chan_s(1,915750, 300),new chan_s(1,915250,300),
                new chan_s(1,903250, 300),new chan_s(1,926750,300),
                new chan_s(1,926250, 300),new chan_s(1,904250,300),
                new chan_s(1,927250, 300),new chan_s(1,920250,300),
                new chan_s(1,919250, 300),new chan_s(1,909250,300),
                new chan_s(1,918750, 300),new chan_s(1,917750,300),
                new chan_s(1,905250, 300),new chan_s(1,904750,300),
                new chan_s(1,925250, 300),new chan_s(1,921750,300),
                new chan_s(1,914750, 300),new chan_s(1,906750,300),
                new chan_s(1,913750, 300),new chan_s(1,922250,300),
                new chan_s(1,911250, 300),new chan_s(1,911750,300),
                new chan_s(1,903750, 300),new chan_s(1,908750,300),
                new chan_s(1,905750, 300),new chan_s(1,912250,300),
                new chan_s(1,906250, 300),new chan_s(1,917250,300),
                new chan_s(1,914250, 300),new chan_s(1,907250,300),
                new chan_s(1,918250, 300),new chan_s(1,916250,300),
                new chan_s(1,910250, 300),new chan_s(1,910750,300),
                new chan_s(1,907750, 300),new chan_s(1,924750,300),
                new chan_s(1,909750, 300),new chan_s(1,919750,300),
                new chan_s(1,916750, 300),new chan_s(1,913250,300),
                new chan_s(1,923750, 300),new chan_s(1,908250,300),
                new chan_s(1,925750, 300),new chan_s(1,912750,300),
                new chan_s(1,924250, 300),new chan_s(1,921250,300),
                new chan_s(1,920750, 300),new chan_s(1,922750,300),
                new chan_s(1,902750, 300),new chan_s(1,923250,300)

        };

        // Holds 50 entries, matching the count 50 passed with it in row 0 of regionConfiguration.
        // The middle values lie between 917350 and 927150, out of numeric order, and the first and
        // third arguments are 1 and 300 throughout.
        regChannelFCC= new chan_s[]{
                new chan_s(1,922550,300),
                new chan_s(1,922350,300),   new chan_s(1,917550,300),
                new chan_s(1,926950,300),   new chan_s(1,926750,300),
                new chan_s(1,917950,300),   new chan_s(1,927150,300),
                new chan_s(1,924350,300),   new chan_s(1,923950,300),
                new chan_s(1,919950,300),   new chan_s(1,923750,300),
                new chan_s(1,923350,300),   new chan_s(1,918350,300),
                new chan_s(1,918150,300),   new chan_s(1,926350,300),
                new chan_s(1,924950,300),   new chan_s(1,922150,300),
                new chan_s(1,918950,300),   new chan_s(1,921750,300),
                new chan_s(1,925150,300),   new chan_s(1,920750,300),
                new chan_s(1,920950,300),   new chan_s(1,917750,300),
                new chan_s(1,919750,300),   new chan_s(1,918550,300),
                new chan_s(1,921150,300),   new chan_s(1,918750,300),
                new chan_s(1,923150,300),   new chan_s(1,921950,300),
                new chan_s(1,919150,300),   new chan_s(1,923550,300),
                new chan_s(1,922750,300),   new chan_s(1,920350,300),
                new chan_s(1,920550,300),   new chan_s(1,919350,300),
                new chan_s(1,926150,300),   new chan_s(1,920150,300),
                new chan_s(1,924150,300),   new chan_s(1,922950,300),
                new chan_s(1,921550,300),   new chan_s(1,925750,300),
                new chan_s(1,919550,300),   new chan_s(1,926550,300),
                new chan_s(1,921350,300),   new chan_s(1,925950,300),
                new chan_s(1,924750,300),   new chan_s(1,924550,300),
                new chan_s(1,925350,300),   new chan_s(1,917350,300),
                new chan_s(1,925550,300)
        };

        // Four entries with middle values 865700, 866300, 866900 and 867500, ascending 600 apart,
        // and third argument 292 instead of the 300 most tables use. Rows 1, 2 and 6 of
        // regionConfiguration all take this same array.
        regChannelETSI=    new chan_s[]{
                new chan_s(1,865700,292), new chan_s(1,866300,292),
                new chan_s(1,866900,292), new chan_s(1,867500,292)
        };

        // Six entries ascending 600 apart from 917300 to 920300. Rows 3 and 4 share this array and
        // differ only in the second regOnOff argument, 100 versus 0.
        regChannelKORA  =  new chan_s[]{
                new chan_s(1,917300,300), new chan_s(1,917900,300),
                new chan_s(1,918500,300), new chan_s(1,919100,300),
                new chan_s(1,919700,300), new chan_s(1,920300,300)
        };

        // Sixteen entries between 920625 and 924375, out of numeric order, paired with the count
        // 16 in row 5.
        regChannelChina =   new chan_s[]{
                new chan_s(1,923375,300), new chan_s(1,923125,300),
                new chan_s(1,921375,300), new chan_s(1,922875,300),
                new chan_s(1,921875,300), new chan_s(1,922375,300),
                new chan_s(1,924125,300), new chan_s(1,922625,300),
                new chan_s(1,921625,300), new chan_s(1,922125,300),
                new chan_s(1,923875,300), new chan_s(1,920875,300),
                new chan_s(1,924375,300), new chan_s(1,921125,300),
                new chan_s(1,923625,300), new chan_s(1,920625,300)
        };

        // Eight entries between 920750 and 924250, used by row 7 with the count 8.
        regChannelHKB =    new chan_s[]{
                new chan_s(1,923750,300), new chan_s(1,921250,300),
                new chan_s(1,920750,300), new chan_s(1,922250,300),
                new chan_s(1,923250,300), new chan_s(1,924250,300),
                new chan_s(1,922750,300), new chan_s(1,921750,300)
        };

        // Fifty entries between 902900 and 927000, out of numeric order, used by row 8 with the
        // count 50.
        regChannelBrail = new chan_s[]{
                new chan_s(1,919200,300), new chan_s(1,922500,300),
                new chan_s(1,926400,300), new chan_s(1,906200,300),
                new chan_s(1,923100,300), new chan_s(1,905600,300),
                new chan_s(1,924000,300), new chan_s(1,927000,300),
                new chan_s(1,922200,300), new chan_s(1,905000,300),
                new chan_s(1,917100,300), new chan_s(1,903200,300),
                new chan_s(1,915900,300), new chan_s(1,920700,300),
                new chan_s(1,926100,300), new chan_s(1,917400,300),
                new chan_s(1,905300,300), new chan_s(1,921000,300),
                new chan_s(1,905900,300), new chan_s(1,923400,300),
                new chan_s(1,918600,300), new chan_s(1,925200,300),
                new chan_s(1,921900,300), new chan_s(1,916200,300),
                new chan_s(1,903500,300), new chan_s(1,916500,300),
                new chan_s(1,920400,300), new chan_s(1,925500,300),
                new chan_s(1,921300,300), new chan_s(1,924600,300),
                new chan_s(1,920100,300), new chan_s(1,916800,300),
                new chan_s(1,903800,300), new chan_s(1,918300,300),
                new chan_s(1,923700,300), new chan_s(1,926700,300),
                new chan_s(1,922800,300), new chan_s(1,917700,300),
                new chan_s(1,904100,300), new chan_s(1,919500,300),
                new chan_s(1,924900,300), new chan_s(1,919800,300),
                new chan_s(1,902900,300), new chan_s(1,921600,300),
                new chan_s(1,918000,300), new chan_s(1,925800,300),
                new chan_s(1,904400,300), new chan_s(1,918900,300),
                new chan_s(1,924300,300), new chan_s(1,904700,300)
        };

        // Six entries between 919750 and 922250, used by row 9 with the count 6.
        regChannelMalysia =new chan_s[]{
                new chan_s(1,921750,300), new chan_s(1,921250,300),
                new chan_s(1,919750,300), new chan_s(1,920250,300),
                new chan_s(1,920750,300), new chan_s(1,922250,300)
        };

        // Twelve entries between 922250 and 927750, referenced by row 10.
        regChannelTaian = new chan_s[]{
                new chan_s(1,924750,300), new chan_s(1,926750,300),
                new chan_s(1,927750,300), new chan_s(1,923250,300),
                new chan_s(1,924250,300), new chan_s(1,925750,300),
                new chan_s(1,927250,300), new chan_s(1,922250,300),
                new chan_s(1,923750,300), new chan_s(1,925250,300),
                new chan_s(1,926250,300), new chan_s(1,922750,300)
        };

        // Ten entries between 920750 and 925250, used by row 11 with the count 10.
        regChannelAustralia = new chan_s[]{
                new chan_s(1,923750,300), new chan_s(1,921250,300),
                new chan_s(1,920750,300), new chan_s(1,925250,300),
                new chan_s(1,922250,300), new chan_s(1,923250,300),
                new chan_s(1,924250,300), new chan_s(1,922750,300),
                new chan_s(1,921750,300), new chan_s(1,924750,300)
        };

        // Four entries ascending 1200 apart from 916800 to 920400. Rows 12 and 29 both pass this
        // array with identical count, regOnOff and regLBT arguments.
        regChannelJapan =  new chan_s[]{
                new chan_s(1,916800,300),  new chan_s(1,918000,300),
                new chan_s(1,919200,300),  new chan_s(1,920400,300)
        };

        // Twenty-two entries between 916750 and 927250, used by row 13 with the count 22.
        regChannelPeru = new chan_s[]{
                new chan_s(1,926750,300),  new chan_s(1,926250,300),
                new chan_s(1,927250,300),  new chan_s(1,920250,300),
                new chan_s(1,919250,300),  new chan_s(1,918750,300),
                new chan_s(1,917750,300),  new chan_s(1,925250,300),
                new chan_s(1,921750,300),  new chan_s(1,922250,300),
                new chan_s(1,917250,300),  new chan_s(1,918250,300),
                new chan_s(1,924750,300),  new chan_s(1,919750,300),
                new chan_s(1,916750,300),  new chan_s(1,923750,300),
                new chan_s(1,925750,300),  new chan_s(1,924250,300),
                new chan_s(1,921250,300),  new chan_s(1,920750,300),
                new chan_s(1,922750,300),  new chan_s(1,923250,300)
        };

        // Four entries ascending 500 apart from 923250 to 924750, used by row 14.
        regChannelIndonesia = new  chan_s[]{
                new chan_s(1,923250,300),  new chan_s(1,923750,300),
                new chan_s(1,924250,300),  new chan_s(1,924750,300)
        };

        // Three entries ascending from 918500 to 919500, used by row 15 with the count 3.
        regChannelPhilippines = new  chan_s[]{
                new chan_s(1,918500,300), new chan_s(1,919000,300),
                new chan_s(1,919500,300)
        };

        // Twelve entries between 921750 and 927250. The comma after the last element is legal Java
        // and adds no element, so the length stays 12, matching row 16.
        regchannelNewzeland = new chan_s[]{
                new chan_s(1,926750,300), new chan_s(1,926250,300),
                new chan_s(1,927250,300), new chan_s(1,925250,300),
                new chan_s(1,921750,300), new chan_s(1,922250,300),
                new chan_s(1,924750,300), new chan_s(1,923750,300),
                new chan_s(1,925750,300), new chan_s(1,924250,300),
                new chan_s(1,922750,300), new chan_s(1,923250,300),

        };

        // Eight entries between 918750 and 922250 whose third argument is 232, used by row 17 with
        // the count 8.
        regchannelViennam = new chan_s[]{
                new chan_s(1,921750,232), new chan_s(1,919250,232),
                new chan_s(1,918750,232), new chan_s(1,920250,232),
                new chan_s(1,921250,232), new chan_s(1,922250,232),
                new chan_s(1,920750,232), new chan_s(1,919750,232)
        };

        // Three entries whose middle values equal the last three of regChannelETSI, but with third
        // argument 232 instead of 292. Used by row 21.
        regchannelViennam_ETSI = new chan_s[]{
                new chan_s(1,866300,232),
                new chan_s(1,866900,232), new chan_s(1,867500,232)
        };

        // The first four entries repeat regChannelJapan exactly, followed by 920600 and 920800.
        // Row 18 uses this array and is the only row built with regLBT(1,0) and regOnOff(4000,50).
        regchannelJapan_LBT =  new chan_s[]{
                new chan_s(1,916800,300),  new chan_s(1,918000,300),
                new chan_s(1,919200,300),  new chan_s(1,920400,300),
                new chan_s(1,920600,300),  new chan_s(1,920800,300)
        };

        // Two entries, 915750 and 916250, with third argument 292, used by row 19 with the count
        // 2.
        regchannelIsrael = new chan_s[]{
                new chan_s(1,915750,292),  new chan_s(1,916250,292)
        };

        // Twenty-five entries between 915250 and 927250, used by row 20 with the count 25.
        regchannelColombia = new chan_s[]{
                new chan_s(1,915750,300), new chan_s(1,915250,300),
                new chan_s(1,926750,300), new chan_s(1,926250,300),
                new chan_s(1,927250,300), new chan_s(1,920250,300),
                new chan_s(1,919250,300), new chan_s(1,918750,300),
                new chan_s(1,917750,300), new chan_s(1,925250,300),
                new chan_s(1,921750,300), new chan_s(1,922250,300),
                new chan_s(1,917250,300), new chan_s(1,918250,300),
                new chan_s(1,916250,300), new chan_s(1,924750,300),
                new chan_s(1,919750,300), new chan_s(1,916750,300),
                new chan_s(1,923750,300), new chan_s(1,925750,300),
                new chan_s(1,924250,300), new chan_s(1,921250,300),
                new chan_s(1,920750,300), new chan_s(1,922750,300),
                new chan_s(1,923250,300)
        };

        // Three entries, 865400, 866000 and 866600, 600 apart. They are used by row 22, which like
        // the rows built on the ETSI-range tables passes regOnOff(4000,100).
        regChannelIndia= new chan_s[]
                { new chan_s(1,865400,300), new chan_s(1,866000,300),
                        new chan_s(1,866600,300)
                };

        // Four entries ascending from 925750 to 927250 with third argument 240, used by row 23.
        regChannelChile = new chan_s[]{
                new chan_s(1,925750,240),  new chan_s(1,926250,240),
                new chan_s(1,926750,240),  new chan_s(1,927250,240)
        };

        // Six entries between 920750 and 923250 with third argument 230. Declaration order here
        // does not follow row order: this table is row 26 in regionConfiguration, after the Laos
        // rows 24 and 25. Only a table's position in regionConfiguration decides which index
        // selects it.
        regChannelSriLanka = new chan_s[]{
                new chan_s(1,921250,230),  new chan_s(1,921750,230),
                new chan_s(1,920750,230),  new chan_s(1,922250,230),
                new chan_s(1,923250,230),  new chan_s(1,922750,230)
        };

        // Same four middle values as regChannelIndonesia, 923250 to 924750, but with third
        // argument 232 instead of 300. Used by row 24.
        regchannelLaos_FCC= new chan_s[]{
                new chan_s(1,923250,232),  new chan_s(1,923750,232),
                new chan_s(1,924250,232),  new chan_s(1,924750,232)
        };

        // Same middle values as regChannelETSI with third argument 232, used by row 25 together
        // with regOnOff(4000,100).
        regchannelLaos_ETSI= new chan_s[]{
                new chan_s(1,865700,232),  new chan_s(1,866300,232),
                new chan_s(1,866900,232),  new chan_s(1,867500,232)
        };

        // Four entries ascending 500 apart from 925250 to 926750, used by row 27.
        regChannelBangladesh= new chan_s[]{
                new chan_s(1,925250,300),  new chan_s(1,925750,300),
                new chan_s(1,926250,300),  new chan_s(1,926750,300)
        };

        // Same middle values as regChannelETSI with third argument 262, used by row 28.
        regchannelCambodia_ETSI= new chan_s[]{
                new chan_s(1,865700,262),  new chan_s(1,866300,262),
                new chan_s(1,866900,262),  new chan_s(1,867500,262)
        };

        // Thirty rows, the comma after the last one being ignored by Java. Rows 1, 2, 6, 18, 21,
        // 22, 25 and 28 pass 4000 as the first regOnOff argument and the rest pass 400. The second
        // argument is 100 in rows 1, 2, 3, 6, 21, 22, 25 and 28, 50 in row 18, and 0 elsewhere.
        // Worked example: regionConfiguration[18] gets the count 6, the six-entry
        // regchannelJapan_LBT, regOnOff(4000,50) and regLBT(1,0), the only regLBT that is not
        // (0,0).
        regionConfiguration= new NGE_Regulatory_Configuration[]
                {
                        new NGE_Regulatory_Configuration(50,regChannelFCC,new regOnOff(400,0),new regLBT(0,0)),
                        new NGE_Regulatory_Configuration(4,regChannelETSI,new regOnOff(4000,100),new regLBT(0,0)),
                        new NGE_Regulatory_Configuration(4,regChannelETSI,new regOnOff(4000,100),new regLBT(0,0)),
                        new NGE_Regulatory_Configuration(6,regChannelKORA,new regOnOff(400,100),new regLBT(0,0)),
                        new NGE_Regulatory_Configuration(6,regChannelKORA,new regOnOff(400,0),new regLBT(0,0)),
                        new NGE_Regulatory_Configuration(16,regChannelChina,new regOnOff(400,0),new regLBT(0,0)),
                        new NGE_Regulatory_Configuration(16,regChannelETSI,new regOnOff(4000,100),new regLBT(0,0)),
                        new NGE_Regulatory_Configuration(8,regChannelHKB,new regOnOff(400,0),new regLBT(0,0)),
                        new NGE_Regulatory_Configuration(50,regChannelBrail,new regOnOff(400,0),new regLBT(0,0)),
                        new NGE_Regulatory_Configuration(6,regChannelMalysia,new regOnOff(400,0),new regLBT(0,0)),
                        new NGE_Regulatory_Configuration(8,regChannelTaian,new regOnOff(400,0),new regLBT(0,0)),
                        new NGE_Regulatory_Configuration(10,regChannelAustralia,new regOnOff(400,0),new regLBT(0,0)),
                        new NGE_Regulatory_Configuration(4,regChannelJapan,new regOnOff(400,0),new regLBT(0,0)),
                        new NGE_Regulatory_Configuration(22,regChannelPeru,new regOnOff(400,0),new regLBT(0,0)),
                        new NGE_Regulatory_Configuration(4,regChannelIndonesia,new regOnOff(400,0),new regLBT(0,0)),
                        new NGE_Regulatory_Configuration(3,regChannelPhilippines,new regOnOff(400,0),new regLBT(0,0)),
                        new NGE_Regulatory_Configuration(12,regchannelNewzeland,new regOnOff(400,0),new regLBT(0,0)),
                        new NGE_Regulatory_Configuration(8,regchannelViennam,new regOnOff(400,0),new regLBT(0,0)),
                        new NGE_Regulatory_Configuration(6,regchannelJapan_LBT,new regOnOff(4000,50),new regLBT(1,0)),
                        new NGE_Regulatory_Configuration(2,regchannelIsrael,new regOnOff(400,0),new regLBT(0,0)),
                        new NGE_Regulatory_Configuration(25,regchannelColombia,new regOnOff(400,0),new regLBT(0,0)),
                        new NGE_Regulatory_Configuration(3,regchannelViennam_ETSI,new regOnOff(4000,100),new regLBT(0,0)),
                        new NGE_Regulatory_Configuration(3,regChannelIndia,new regOnOff(4000,100),new regLBT(0,0)),
                        new NGE_Regulatory_Configuration(4,regChannelChile,new regOnOff(400,0),new regLBT(0,0)),
                        new NGE_Regulatory_Configuration(4,regchannelLaos_FCC,new regOnOff(400,0),new regLBT(0,0)),
                        new NGE_Regulatory_Configuration(4,regchannelLaos_ETSI,new regOnOff(4000,100),new regLBT(0,0)),
                        new NGE_Regulatory_Configuration(4,regChannelSriLanka,new regOnOff(400,0),new regLBT(0,0)),
                        new NGE_Regulatory_Configuration(4,regChannelBangladesh,new regOnOff(400,0),new regLBT(0,0)),
                        new NGE_Regulatory_Configuration(4,regchannelCambodia_ETSI,new regOnOff(4000,100),new regLBT(0,0)),
                        new NGE_Regulatory_Configuration(4,regChannelJapan,new regOnOff(400,0),new regLBT(0,0)),
                };
    }

}
