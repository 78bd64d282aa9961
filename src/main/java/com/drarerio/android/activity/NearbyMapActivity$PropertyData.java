package com.drarerio.android.activity;
