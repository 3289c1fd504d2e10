package com.sina.weibotab.ui;

interface PictureMode extends ImageLoadingState {
}
