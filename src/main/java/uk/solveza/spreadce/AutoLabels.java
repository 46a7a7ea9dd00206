package uk.solveza.spreadce;

class AutoLabels
{
    /**
     * Short form of automaticWords in the same slot order. Most languages keep the Latin "Auto",
     * while Turkish is abbreviated.
     */
    static final String[] autoWords = {
            "Auto",
            "Auto",
            "自动", //简体中文
            "自动", //繁體中文
            "Auto", //捷克语
            "Auto", //丹麦语
            "Auto", //德语
            "Auto", //西班牙语
            "Auto", //芬兰语
            "Auto", //法语
            "Auto", //匈牙利语
            "Auto", //意大利语
            "自動", //日语
            "자동", //韩语
            "Auto", //荷兰语
            "Auto",
            "Auto",
            "Auto", //罗马尼亚语
            "Авто", //俄语
            "Auto",
            "Oto." //土耳其语
    };

    /**
     * Long form of autoWords. For Dutch (slot 14) and Russian, the long and short forms are the
     * same word.
     */
    static final String[] automaticWords = {
            "Automatic",
            "Automatic",
            "自动", //简体中文
            "自動", //繁體中文
            "Automatická", //捷克语
            "Automatisk", //丹麦语
            "Automatisch", //德语
            "Automática", //西班牙语
            "Automaattinen", //芬兰语
            "Automatique", //法语
            "Automatikus", //匈牙利语
            "Automatico", //意大利语
            "自動", //日语
            "자동", //韩语
            "Auto", //荷兰语
            "Automatisk",
            "Automatyczny",
            "Automat", //罗马尼亚语
            "Авто", //俄语
            "Automatisk",
            "Otomatik" //土耳其语
    };

    /**
     * Identical to NoneLabels.words, so edit both together.
     */
    static final String[] noneWords = {
            "None",
            "Nenhum",
            "无", //简体中文
            "無", //繁體中文
            "Žádný", //捷克语
            "Ingen", //丹麦语
            "Keine", //德语
            "Ninguno", //西班牙语
            "Ei mitään", //芬兰语
            "Aucun", //法语
            "Nincs", //匈牙利语
            "Nessuno", //意大利语
            "なし", //日语
            "없음", //韩语
            "Geen", //荷兰语
            "Ingen",
            "Brak",
            "Nici una", //罗马尼亚语
            "Нет", //俄语
            "Ingen",
            "Yok" //土耳其语
    };
}
