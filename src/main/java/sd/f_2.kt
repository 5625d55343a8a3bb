package sd

class f_2(val exception: Throwable)
