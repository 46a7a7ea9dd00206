package uk.solveza.spreadce;

class NoneLabels
{
    /**
     * Same entries as AutoLabels.noneWords, so a wording change belongs in both arrays.
     */
    static final String[] words = {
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
