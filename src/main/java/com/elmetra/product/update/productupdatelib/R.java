package com.elmetra.product.update.productupdatelib;

public final class R
{
    private R()
    {
        
    }
    
    public static final class style
    {
        private style()
        {
        
        }

        public static final int AppTheme = 2131689476;
    }
    
    public static final class string
    {
        private string()
        {
        
        }

        public static final int app_name = 2131623961;
    }
    
    public static final class mipmap
    {
        private mipmap()
        {
        
        }

        public static final int ic_launcher = 2131492885;

        public static final int ic_launcher_round = 2131492886;
    }

    public static final class layout
    {
        private layout()
        {

        }

        public static final int activity_main = 2131427353;
    }

    public static final class id
    {
        private id()
        {

        }

        public static final int btn_update = 2131296317;
    }

    public static final class color
    {
        private color()
        {

        }

        public static final int colorAccent = 2131034148;
        public static final int colorPrimary = 2131034149;
        public static final int colorPrimaryDark = 2131034150;
    }
}
