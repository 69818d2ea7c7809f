package cn.valririo.www.valririo_pos_android_new.activity.loginout

import cn.valririo.www.valririo_pos_android_new.base.BaseActivity

class WelcomeActivity : BaseActivity()
