/*
 * Converts raw short readings and double values between micrometres, millimetres and mils, and
 * turns them into locale-formatted strings. Unit codes 1, 2 and 3 select um, mm and mil, and a raw
 * reading counts tenths of a micrometre, so getum_Data, getmm_Data and getmil_Data feed
 * valuetodouble. Each formatting method first sets the fraction digits on the one shared
 * NumberFormat and then formats, so that setting persists into the next call.
 */
package com.tortator.myapplication.util;

import android.util.Log;

import java.text.NumberFormat;
import java.util.ArrayList;

public class UnitTranlate {
    /**
     * Shared formatter whose fraction-digit bounds each method rewrites; a unit code outside 1 to
     * 3 formats with whatever bounds the previous call left.
     */
    private NumberFormat n;

    public UnitTranlate() {
        n = NumberFormat.getNumberInstance();
    }

    //返回um的值
    public double getum_Data(short data) {
        int d = data;
        // Readings of 1000 and above lose their last digit through integer division, e.g. 1234 ->
        // 123 -> 1230 -> 123.0 um, while 999 stays and gives 99.9.
        if (d >= 1000) {
            d = d / 10;
            d = d * 10;
        }
        return d * 0.1;
    }

    //返回mm的值
    public double getmm_Data(short data) {
        // Integer division truncates to a multiple of 10 before widening, e.g. 1234 -> 1230;
        // valuetodouble scales this by 0.0001 to 0.123 mm.
        return (data / 10) * 10;
    }

    //返回mil的值
    public double getmil_Data(short data) {
        // Equals data * 10 / 25.4, hundredths of a mil for a tenth-of-a-micrometre reading, e.g.
        // 1270 -> 500; above 500 the remainder modulo 10 is subtracted (1003 -> 1000), and the
        // float d / 10 * 10 steps do not truncate.
        float d = (float) ((data / 10.0F) / 25.4)*100 ;
        if (d> 500) {
            float a = d % 10;
            d = (d / 10) * 10 - a;
        }
        d = d/10 * 10;
        return  d ;
    }

    //um转mil
    public double getumtomil(double data) {
        // Gives tenths of a mil for a micrometre input; above 5 mil it is floored to 0.1 mil,
        // otherwise to 0.01 mil, e.g. 254 -> 100 -> 10.0 and 25.4 -> 10 -> 1.0.
        double d =  ((data / 10.0) / 25.4)*100 ;
        if (d > 50)
            d =  Math.floor(d) * 0.1;
        else
            d = Math.floor(d *10) * 0.01;

        return  d ;
    }

    //mil转um
    public double miltoum(double data) {
        // Net effect is data * 25.4, e.g. 10 mil -> 254 um.
        return (data * 25.4 / 10) * 10;
    }

    //mm转um
    public float mmtoum(double data) {
        // E.g. 1.5 mm -> 1500 um, narrowed to float.
        return (float) (data * 1000);
    }

    /**
     * @param: dig  转化之前的值
     * @notes: 参数说明
     *                       type
     *                       um—— 1
     *                       mm—— 2
     *                       mil——3
     */
    public String valuetostring(Double dig, int type) {
        double var = dig;

        if (type == 1) {
            // The input is in micrometres; above 100 no decimals are printed and the locale may
            // add grouping, e.g. 1234.0 -> "1,234".
            if (var > 100) {
                n.setMinimumFractionDigits(0);
                n.setMaximumFractionDigits(0);
            } else {
                n.setMinimumFractionDigits(1);
                n.setMaximumFractionDigits(1);
            }
        } else if (type == 2) {
            var = dig * 0.001;
            n.setMinimumFractionDigits(3);
            n.setMaximumFractionDigits(3);
        } else if (type == 3) {
            // Mils are floored to 0.1 above 5 and to 0.01 otherwise, and both branches print two
            // decimals, e.g. 127 um -> 5.0 -> "5.00".
            var = dig / 25.4;
            if (var > 5)
                var = (Math.floor( var*10) * 0.1);
            else
                var = ( Math.floor(var*100) * 0.01);

            if (var > 5) {
                n.setMinimumFractionDigits(2);
                n.setMaximumFractionDigits(2);
            } else {
                n.setMinimumFractionDigits(2);
                n.setMaximumFractionDigits(2);
            }
        }
        return n.format(var);
    }

    /**
     * @param: data  转化之前的值
     * @notes: 参数说明
     *                       unit
     *                       um—— 1
     *                       mm—— 2
     *                       mil——3
     */
    public double valuetodouble(short data, int unit) {
        // Converts a raw reading into the chosen unit; the digit settings and log lines touch only
        // the shared formatter and logcat, not the returned value, and an unknown unit returns 0.
        double var = 0;
        if (unit == 1) {
            var = getum_Data(data);
            Log.e("TAG", "run:===== "+var);
            if (var > 100) {
                n.setMinimumFractionDigits(0);
                n.setMaximumFractionDigits(0);
                Log.e("TAG", "run:===== "+n.format(var));
            } else {
                n.setMinimumFractionDigits(1);
                n.setMaximumFractionDigits(1);
                Log.e("TAG", "run:===--== "+n.format(var));
            }
        } else if (unit == 2) {
            var = getmm_Data(data) * 0.0001;
            n.setMinimumFractionDigits(3);
            n.setMaximumFractionDigits(3);
        } else if (unit == 3) {
            // E.g. raw 1270 -> 500 hundredths -> 5.0 mil.
            var = getmil_Data(data) * 0.01;
            if (var > 5) {
                n.setMinimumFractionDigits(2);
                n.setMaximumFractionDigits(2);
            } else {
                n.setMinimumFractionDigits(2);
                n.setMaximumFractionDigits(2);
            }
        }

        return var;


    }

    //按单位转化并格式化数值
    public String valueautoTO(Double data, int unit) {
        // Takes micrometres like valuetostring, but lets NumberFormat round the mil value instead
        // of flooring it; an unknown unit formats 0.
        double var = 0;
        if (unit == 1) {
            var = data;
            Log.e("TAG", "run:===== "+var);
            if (var > 100) {
                n.setMinimumFractionDigits(0);
                n.setMaximumFractionDigits(0);
                Log.e("TAG", "run:===== "+n.format(var));
            } else {
                n.setMinimumFractionDigits(1);
                n.setMaximumFractionDigits(1);
                Log.e("TAG", "run:===--== "+n.format(var));
            }
        } else if (unit == 2) {
            var = data * 0.001;
            n.setMinimumFractionDigits(3);
            n.setMaximumFractionDigits(3);
        } else if (unit == 3) {
            var = data / 25.4;
            if (var > 5) {
                n.setMinimumFractionDigits(2);
                n.setMaximumFractionDigits(2);
            } else {
                n.setMinimumFractionDigits(2);
                n.setMaximumFractionDigits(2);
            }
        }
        return n.format(var);
    }

    public String valueautoTOSdevCV(Double data, int unit) {
        // The value is already in the target unit and is only printed with that unit's digit
        // count.
        double var = 0;
        if (unit == 1) {
            var = data;
            Log.e("TAG", "run:===== "+var);
            if (var > 100) {
                n.setMinimumFractionDigits(0);
                n.setMaximumFractionDigits(0);
                Log.e("TAG", "run:===== "+n.format(var));
            } else {
                n.setMinimumFractionDigits(1);
                n.setMaximumFractionDigits(1);
                Log.e("TAG", "run:===--== "+n.format(var));
            }
        } else if (unit == 2) {
            var = data;
            n.setMinimumFractionDigits(3);
            n.setMaximumFractionDigits(3);
        } else if (unit == 3) {
            var = data;
            if (var > 5) {
                n.setMinimumFractionDigits(2);
                n.setMaximumFractionDigits(2);
            } else {
                n.setMinimumFractionDigits(2);
                n.setMaximumFractionDigits(2);
            }
        }
        return n.format(var);
    }

    public String valueautoTOCV(Double data, int unit) {
        // Every unit prints exactly two decimals of the unconverted value.
        double var = 0;
        if (unit == 1) {
            var = data;
            Log.e("TAG", "run:===== "+var);
            if (var > 100) {
                n.setMinimumFractionDigits(2);
                n.setMaximumFractionDigits(2);
                Log.e("TAG", "run:===== "+n.format(var));
            } else {
                n.setMinimumFractionDigits(2);
                n.setMaximumFractionDigits(2);
                Log.e("TAG", "run:===--== "+n.format(var));
            }
        } else if (unit == 2) {
            var = data;
            n.setMinimumFractionDigits(2);
            n.setMaximumFractionDigits(2);
        } else if (unit == 3) {
            var = data;
            if (var > 5) {
                n.setMinimumFractionDigits(2);
                n.setMaximumFractionDigits(2);
            } else {
                n.setMinimumFractionDigits(2);
                n.setMaximumFractionDigits(2);
            }
        }
        return n.format(var);
    }

    public String umString(double data) {

        double var = data;

        // Above 100 no decimals are shown, at 100 or below one.
        if (var > 100) {
            n.setMinimumFractionDigits(0);
            n.setMaximumFractionDigits(0);
        } else {
            n.setMinimumFractionDigits(1);
            n.setMaximumFractionDigits(1);

        }
        return n.format(var);
    }

    public String mmString(float data) {

        float var = data;

        n.setMinimumFractionDigits(3);
        n.setMaximumFractionDigits(3);

        return n.format(var);
    }

    /**
     * Any value prints with two decimals, e.g. 5.0f -> "5.00".
     */
    public String milString(float data) {

        float var = data;

        if (var > 5) {
            n.setMinimumFractionDigits(2);
            n.setMaximumFractionDigits(2);
        } else {
            n.setMinimumFractionDigits(2);
            n.setMaximumFractionDigits(2);
        }

        return n.format(var);
    }


    /**
     * An empty list gives 0/0 = NaN, and a null element throws on unboxing.
     */
    private Double getAvg(ArrayList<Double> list) {
        double ave = 0;
        for (Double f : list) {
            ave += f;
        }
        ave = ave / list.size();
        return ave;
    }
}
