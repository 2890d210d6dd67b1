BEGIN { print "<resources>" }
/ class / { type = $5 }
/ int / {
    sub(";", "", $7)
    print "<public type=\"" type "\" name=\"" $5 "\" id=\"" $7 "\"/>"
    if (type == "id") print "<item type=\"id\" name=\"" $5 "\"/>"
}
END { print "</resources>" }
