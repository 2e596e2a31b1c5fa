/*
 * Orders MjScore objects by score and breaks ties by student name. Both arguments are cast, so any
 * other type makes compare throw ClassCastException.
 */
package com.ixnotix.utils;

import com.ixnotix.bean.MjScore;

import java.util.Comparator;

public class ComparatorScore implements Comparator<Object> {

    @Override
    public int compare(Object arg0, Object arg1) {
        MjScore score0 = (MjScore) arg0;
        MjScore score1 = (MjScore) arg1;
        int flag = 0;
        // When the first score is null, the pair counts as equal and names are not compared.
        if(score0.getScore() == null){
            flag = 0;
        }else{
            flag = (score0.getScore()).compareTo(score1.getScore());
            if (flag == 0) {
                flag = (score0.getStuname()).compareTo(score1.getStuname());
            }
        }
        return flag;
    }

}
