package com.sina.weibotab;

interface IAcquireNetArgument {
    String getWM();
    String getC();
    String getFrom();
    String getKEY();
}
